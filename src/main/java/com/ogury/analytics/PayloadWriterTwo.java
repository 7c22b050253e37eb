package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 2. */
public class PayloadWriterTwo extends PayloadWriterTwentyTwo {
}
