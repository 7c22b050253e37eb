package com.ogury.analytics;

/** Where the configured event queue writes: its executor and the name of its cache file. */
public class SignalRecord {
    public final SyncExecutor executor;
    public final String name;

    /**
     * Both fields are final; a different target needs a new instance.
     */
    public SignalRecord(SyncExecutor executor, String name) {
        this.executor = executor;
        this.name = name;
    }
}
