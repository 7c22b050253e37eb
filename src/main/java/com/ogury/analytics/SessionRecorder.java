package com.ogury.analytics;

import android.content.Context;

/** A tracking source: writes the session record, with the previous record's time, through the tracker's Uploader. */
public class SessionRecorder extends TrackingSource {
    public static final String RECORD_NAME = "f13c9922";
    public final SessionTracker session;

    public SessionRecorder(Context context, SessionTracker session) {
        this.session = session;
        this.executor = session.executor;
    }

    @Override
    public void work() throws Exception {
        // Sends the previously stored time, or the store's default on the first run. The current
        // time is stored only after the write.
        tracker.uploader.write(RECORD_NAME, session.record(tracker.store.get()));
        // Skipped if the write throws, so the same old time goes out on the next run.
        tracker.store.set(System.currentTimeMillis());
    }
}
