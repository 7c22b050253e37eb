package com.ogury.analytics;

/** Thrown by a writer given an event that is not its own. */
public class EventTypeException extends Exception {
}
