package com.ogury.analytics;

/** Writes the single value of an EventPayload of type 19. */
public class PayloadWriterNineteen extends PayloadWriterTwentyTwo {
}
