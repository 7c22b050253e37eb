package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 25. */
public class PayloadWriterTwentyFive extends PayloadWriterTwentyTwo {
}
