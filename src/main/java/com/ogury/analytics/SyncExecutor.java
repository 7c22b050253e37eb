package com.ogury.analytics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A single-thread executor that a run stops when it ends. */
public class SyncExecutor extends ThreadPoolExecutor {

    public SyncExecutor() {
        // One thread and an unbounded queue, so tasks run one at a time in submit order.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Already queued tasks still run; anything submitted afterwards is rejected.
     */
    public void stop() {
        shutdown();
    }
}
