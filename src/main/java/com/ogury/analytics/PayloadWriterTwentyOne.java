package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 21. */
public class PayloadWriterTwentyOne extends PayloadWriterTwentyTwo {
}
