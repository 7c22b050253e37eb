package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 17. */
public class PayloadWriterSeventeen extends PayloadWriterTwentyTwo {
}
