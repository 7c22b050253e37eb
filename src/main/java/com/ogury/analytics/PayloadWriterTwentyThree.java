package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 23. */
public class PayloadWriterTwentyThree extends PayloadWriterTwentyTwo {
}
