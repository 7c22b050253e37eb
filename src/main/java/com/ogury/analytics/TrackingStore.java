/*
 * Reads and writes one long under a key in a named private preferences file, falling back to the
 * given default when the key is missing.
 */
package com.ogury.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/** A long kept in preferences. */
public class TrackingStore {
    public final SharedPreferences prefs;
    public final String key;
    public final long defaultValue;

    public TrackingStore(Context context, String name, String key, long defaultValue) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * apply updates the value in memory at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public void set(long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
