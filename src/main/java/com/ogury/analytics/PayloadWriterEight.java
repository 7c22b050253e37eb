package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 8. */
public class PayloadWriterEight extends PayloadWriterTwentyTwo {
}
