package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 12. */
public class PayloadWriterTwelve extends PayloadWriterTwentyTwo {
}
