/*
 * Coordinates the tracking sources of a sync run. start records the action, sets status to 1 and
 * starts each source with this tracker, and each source reports back through sourceStopped. When
 * the last source stops, status goes to 2 while the uploader sends the tracking files, then to 0,
 * and the action runs. The registry holds the event sender and the session recorder, in that
 * order.
 */
package com.ogury.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Runs a sync run's tracking sources; once all have stopped it sends the tracking files and calls the action. */
public class EventTracker {
    public static final String STORE_NAME = SdkConstants.PREFS_NAME;
    public static final String STORE_KEY = "b25bed88";
    public final Uploader uploader;
    public final SignalSender sender;
    public final TrackingStore store;
    public final Registry registry = new Registry();
    public volatile int status;
    public int active;
    public Action action;

    /** The tracking sources. */
    public static class Registry {
        public final List<TrackingSource> sources = new ArrayList<>();
    }

    public EventTracker(Context context, EventSender eventSender, Uploader uploader, SignalSender sender,
            SessionTracker sessionTracker, TrackingStore store, SessionRecorder recorder) {
        this.uploader = uploader;
        this.sender = sender;
        this.store = store;
        registry.sources.add(eventSender);
        registry.sources.add(recorder);
    }

    public void start(Action action) {
        this.action = action;
        status = 1;
        // active is set before any source starts, so a source that stops during the loop cannot
        // bring the count to zero too early.
        active = registry.sources.size();
        for (TrackingSource source : registry.sources) {
            source.start(this);
        }
    }

    public void sourceStopped() {
        if (--active == 0) {
            status = 2;
            uploader.send(sender, new Task.Callback() {
                @Override
                public void onDone() {
                    status = 0;
                    action.execute();
                }
            });
        }
    }

    /**
     * True before the first start and again after the upload has finished.
     */
    public boolean isDone() {
        return status == 0;
    }
}
