package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 1. */
public class PayloadWriterOne extends PayloadWriterTwentyTwo {
}
