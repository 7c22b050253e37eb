package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 18. */
public class PayloadWriterEighteen extends PayloadWriterTwentyTwo {
}
