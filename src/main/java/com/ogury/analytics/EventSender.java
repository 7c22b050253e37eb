/*
 * A tracking source whose work posts the events-folder file of each selected event type to its URL
 * and then deletes that file.
 */
package com.ogury.analytics;

import java.io.File;
import java.util.Set;

/** A tracking source: posts the events folder's files of the given event types to the data URL. */
public class EventSender extends TrackingSource {
    public final String url;
    public final File eventsDir;
    public final Set<Integer> eventTypes;

    public EventSender(String url, SyncExecutor executor, File eventsDir, Set<Integer> eventTypes) {
        this.url = url;
        this.executor = executor;
        this.eventsDir = eventsDir;
        this.eventTypes = eventTypes;
    }

    @Override
    public void work() throws Exception {
        for (Integer type : eventTypes) {
            File file = new File(eventsDir, AnalyticsJob.EVENT_FILE + type);
            // This is the same lock as in AnalyticsJob.submitEvent, so no line is appended between
            // the read and the delete.
            synchronized (AnalyticsJob.class) {
                if (running && file.exists()) {
                    // If the post throws, the file is kept and work stops before the remaining
                    // types.
                    NetworkUtils.post(url, null, Uploader.read(file));
                    file.delete();
                }
            }
        }
    }
}
