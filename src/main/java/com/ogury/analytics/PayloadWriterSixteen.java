package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 16. */
public class PayloadWriterSixteen extends PayloadWriterTwentyTwo {
}
