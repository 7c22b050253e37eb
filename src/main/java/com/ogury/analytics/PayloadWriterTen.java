package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 10. */
public class PayloadWriterTen extends PayloadWriterTwentyTwo {
}
