package com.ogury.analytics;

/** Ties an error report to the logger that sends it. */
public class ErrorCallbackImpl implements ErrorReportTask.ErrorCallback {
    public Logger logger;

    /**
     * Holds the logger so a finished report can be counted against it.
     */
    public ErrorCallbackImpl(Logger logger) {
        this.logger = logger;
    }
}
