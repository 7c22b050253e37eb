package com.ogury.analytics;

/** Counts down a sent report and calls the logger's completion callback once none is pending. */
public class LoggerCallback implements Task.Callback {
    private final Logger logger;

    public LoggerCallback(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void onDone() {
        Task.Callback done = null;
        synchronized (logger) {
            // Clamps at zero so surplus onDone calls cannot push the count negative; clearing the
            // callback under the lock means only one caller runs it.
            if (--logger.pendingCount <= 0) {
                logger.pendingCount = 0;
                done = logger.completionCallback;
                logger.completionCallback = null;
            }
        }
        // Runs outside the lock.
        if (done != null) {
            done.onDone();
        }
    }
}
