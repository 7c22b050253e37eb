package com.ogury.analytics;

import android.content.Context;

/** Runs the cache scan of a sync run on the run's executor; the run stops it. */
public class ScanScheduler {
    public volatile boolean running;
    public CacheScanner scanner;
    public SyncExecutor executor;
    public boolean awaitTermination;
    public ScanRunnable task;

    public ScanScheduler(Context context) {
    }

    /** One scan for a type id, skipped once cancelled. */
    public class ScanRunnable implements Runnable {
        public final int typeId;
        public volatile boolean cancelled;

        public ScanRunnable(int typeId, SyncExecutor executor, boolean awaitTermination) {
            this.typeId = typeId;
        }

        @Override
        public void run() {
            // A cancel before the task starts makes it a no-op. A scan already under way runs to
            // the end.
            if (!cancelled) {
                scanner.scan(typeId);
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
