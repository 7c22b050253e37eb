package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 9. */
public class PayloadWriterNine extends PayloadWriterTwentyTwo {
}
