package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 13. */
public class PayloadWriterThirteen extends PayloadWriterTwentyTwo {
}
