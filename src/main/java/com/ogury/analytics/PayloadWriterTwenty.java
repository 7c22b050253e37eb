package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 20. */
public class PayloadWriterTwenty extends PayloadWriterTwentyTwo {
}
