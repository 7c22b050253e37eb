package com.ogury.analytics;

/** Holds the callback of asynchronous work. */
public interface Task {
    /** Told when the work is done, success or not. */
    interface Callback {
        /**
         * SignalSender posts this call to the main thread.
         */
        void onDone();
    }
}
