/*
 * Base of one tracking job. start records the tracker and queues run on the source's executor. run
 * calls work, logs any failure, then tells the tracker on the main thread.
 */
package com.ogury.analytics;

/** A part of the tracking: runs its work on its executor, then tells the EventTracker it has stopped. */
public abstract class TrackingSource implements Runnable {
    public static String extraCachePath;
    public SyncExecutor executor;
    public EventTracker tracker;
    public volatile boolean running;

    public abstract void work() throws Exception;

    /**
     * The tracker is set before execute because run reads it, and a subclass must set executor
     * before start is called.
     */
    public void start(EventTracker tracker) {
        this.tracker = tracker;
        running = true;
        executor.execute(this);
    }

    @Override
    public void run() {
        try {
            work();
        } catch (Exception e) {
            Logger.log(e, 1);
        }
        running = false;
        Logger.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tracker.sourceStopped();
            }
        });
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only clears the flag; work already queued or running still goes on and still reports to the
     * tracker.
     */
    public void stop() {
        running = false;
    }
}
