package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 26. */
public class PayloadWriterTwentySix extends PayloadWriterTwentyTwo {
}
