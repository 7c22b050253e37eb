package com.ogury.analytics;

/** Ends a run that has no response to apply. */
public class WrappedException extends Exception {
}
