package com.ogury.analytics;

import android.content.Context;

import org.json.JSONArray;

import java.util.Set;

/** Queues an event of a type with the source ids found as names in the app's cache folder. */
public class CacheScanner {
    public final Context context;
    public final Set<String> sourceIds;

    public CacheScanner(Context context, Set<String> sourceIds) {
        this.context = context;
        this.sourceIds = sourceIds;
    }

    /**
     * The event is queued even when nothing matched, with an empty array.
     */
    public void scan(int type) {
        JSONArray found = new JSONArray();
        // list() gives null when the folder can't be read; that counts as no names.
        String[] names = context.getCacheDir().list();
        for (String name : names == null ? new String[0] : names) {
            if (sourceIds.contains(name)) {
                found.put(name);
            }
        }
        EventQueue.enqueue(new EventPayload(type, System.currentTimeMillis(), found));
    }
}
