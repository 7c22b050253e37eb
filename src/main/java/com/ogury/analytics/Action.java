package com.ogury.analytics;

/** A step to run later, e.g. when a run's workers are done. */
public interface Action {
    /**
     * Takes no input and gives no result.
     */
    void execute();
}
