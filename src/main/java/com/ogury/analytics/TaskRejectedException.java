package com.ogury.analytics;

/** Thrown when an executor refuses a task. */
public class TaskRejectedException extends Exception {
}
