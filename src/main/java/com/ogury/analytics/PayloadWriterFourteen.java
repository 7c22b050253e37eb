package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 14. */
public class PayloadWriterFourteen extends PayloadWriterTwentyTwo {
}
