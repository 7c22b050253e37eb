/*
 * Wraps the module's private preferences file, its folders under the app's files directory, and
 * the last server answer kept in memory. The constructor restores that answer from preferences.
 * The getters read single values with fixed defaults. clearCache removes the answer on an
 * executor, then calls back on the main thread.
 */
package com.ogury.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.concurrent.Executor;

/** The module's preferences, folders and stored server response. */
public class SyncStorage {
    public static final String KEY_API_KEY = "12993257";
    public static final String KEY_LAST_REQUEST_DAY = "bc33a1c9";
    public static final String KEY_REQUEST_COUNT = "93229c23";
    public static final String KEY_AAID = "3eb491a3";
    public static final String KEY_AAID_FAKE = "837c6d55";
    public static final String KEY_AD_TRACKING_ENABLED = "ae84e44c";
    public static final String KEY_RESPONSE = "ab3b6e7a";
    public static final String DIR_EVENTS = "bac36a5a";
    public static final String DIR_TRACKING = "ed413bc5";
    public static final String DIR_TEMP = "511a6017";
    public static final String DIR_CACHE = "95002f6e";

    public final Context context;
    public final SharedPreferences preferences;
    /**
     * One editor is shared by all callers, so their edits gather in the same pending batch until a
     * commit or apply.
     */
    public SharedPreferences.Editor editor;
    public String aaid;
    public Boolean aaidFake;
    public Boolean adTrackingEnabled;
    public ParsedResponse response;

    public SyncStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(SdkConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // No stored text leaves response null. Stored text that no longer parses still yields a
        // ParsedResponse, with loaded false.
        String text = preferences.getString(KEY_RESPONSE, null);
        if (text != null) {
            response = new ParsedResponse(context, text);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Synchronized so that two threads asking at once get the same editor, not two.
     */
    public synchronized SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    /**
     * A missing API key reads as an empty string, never null. A missing aaid reads as null, and a
     * missing tracking flag reads as false.
     */
    public String getApiKey() {
        return preferences.getString(KEY_API_KEY, "");
    }

    public String getSdkVersion() {
        return StorageManager.getSdkVersion();
    }

    public String getStoredAaid() {
        return preferences.getString(KEY_AAID, null);
    }

    public boolean wasAdTrackingEnabled() {
        return preferences.getBoolean(KEY_AD_TRACKING_ENABLED, false);
    }

    public File getEventsDir() {
        return dir(context, DIR_EVENTS);
    }

    public File getTrackingDir() {
        return dir(context, DIR_TRACKING);
    }

    public File getTempDir() {
        return dir(context, DIR_TEMP);
    }

    public File getCacheDir() {
        return dir(context, DIR_CACHE);
    }

    /**
     * Creates the folder under the app's files directory on each call. When the folder already
     * exists, mkdirs does nothing and the same path is returned.
     */
    public static File dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Drops the response from memory and from preferences on the executor. commit writes
     * synchronously there, so the callback runs on the main thread only after the key is gone from
     * disk.
     */
    public void clearCache(Executor executor, boolean wait, final Action callback) throws TaskRejectedException {
        new SafeAsyncTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... p) {
                response = null;
                getEditor().remove(KEY_RESPONSE).commit();
                return null;
            }

            @Override
            public void onPostExecute(Void v) {
                callback.execute();
            }
        }.executeTask(executor, wait);
    }
}
