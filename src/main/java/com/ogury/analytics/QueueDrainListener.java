package com.ogury.analytics;

/** Lets a finished run reset once the event queue has sent its files. */
public class QueueDrainListener implements Action {
    public final SyncManager manager;

    public QueueDrainListener(SyncManager manager) {
        this.manager = manager;
    }

    /**
     * Hands the drain signal straight to SyncManager.execute.
     */
    @Override
    public void execute() {
        manager.execute();
    }
}
