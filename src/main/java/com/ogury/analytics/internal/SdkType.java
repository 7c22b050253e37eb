/*
 * Keeps an integer SDK type in private SharedPreferences and caches it in memory after the first
 * read or write.
 */
package com.ogury.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.ogury.analytics.SdkConstants;

public class SdkType {

    public static final String prefsName = SdkConstants.PREFS_NAME;
    public static final String typeKey = SdkConstants.TYPE_KEY;

    public SharedPreferences preferences;
    public Integer type;

    public SdkType(final Context context) {
        preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    public void setType(final int type) {
        this.type = type;
        // apply writes asynchronously, but the cached field is set first, so getType returns the
        // new value at once.
        preferences.edit().putInt(typeKey, type).apply();
    }

    public int getType() {
        // Lazily read the stored type on first access
        if (type == null)
            type = preferences.getInt(typeKey, 0);
        return type;
    }
}
