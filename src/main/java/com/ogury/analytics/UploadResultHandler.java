package com.ogury.analytics;

import java.util.List;

/** Takes an upload's outcome back into the run, on the main thread. */
public class UploadResultHandler {
    public final SyncManager manager;

    public UploadResultHandler(SyncManager manager) {
        this.manager = manager;
    }

    public void onSuccess() {
        manager.handleResponse();
    }

    /**
     * Events go back on the queue before the error is handled, so a failed upload loses none of
     * them.
     */
    public void onFailure(List<PayloadData> events, Exception e) {
        EventQueue.putBack(events);
        manager.handleError(e);
    }
}
