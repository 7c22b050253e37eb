/*
 * Caches the TCF consent string read from the app's default shared preferences behind a lazily
 * created, synchronized singleton.
 */
package com.ogury.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Holds the IAB TCF consent string that the host app keeps in its default preferences.
 */
public class ConsentProvider {
    public static final String KEY_TC_STRING = "IABTCF_TCString";
    static ConsentProvider instance;
    public final Context context;
    public String consentString;

    public ConsentProvider(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept, and any context passed on later calls is ignored.
     */
    public static synchronized ConsentProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentProvider(context);
        }
        return instance;
    }

    public void refresh() {
        // consentString stays null until refresh is called, and it becomes null again if the key
        // is absent.
        consentString = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TC_STRING, null);
    }
}
