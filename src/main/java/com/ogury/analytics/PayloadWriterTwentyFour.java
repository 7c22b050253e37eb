package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 24. */
public class PayloadWriterTwentyFour extends PayloadWriterTwentyTwo {
}
