package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 5. */
public class PayloadWriterFive extends PayloadWriterTwentyTwo {
}
