package com.ogury.analytics;

/** Goes on with the run once a changed tracking opt-in dropped the stored response. */
public class TrackingChangeCallback implements Action {
    public final SyncManager manager;

    public TrackingChangeCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // Clears scanning before the response is processed again.
        SyncManager.setScanning(manager, false);
        SyncManager.processResponse(manager);
    }
}
