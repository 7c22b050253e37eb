/*
 * Reads the advertising id from secure settings on a background task and hands the result to a
 * Callback. On success the callback gets an OguryAaid; on failure it gets the caught exception
 * with level 1. doInBackground returns either type as a plain Object, and onPostExecute checks
 * which one it got to pick the callback.
 */
package com.ogury.analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.ogury.core.internal.aaid.OguryAaid;

import java.util.concurrent.Executor;

/** Reads the platform's advertising id and calls back on the main thread. */
public class AaidFetcher {
    /**
     * Used as the id when the setting is missing or empty; the OguryAaid built from it is the only
     * one with its third flag set.
     */
    public static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";
    public final Context context;

    public interface Callback {
        void onSuccess(AaidFetcher fetcher, OguryAaid aaid);

        void onFailure(AaidFetcher fetcher, Exception e, int level);
    }

    public AaidFetcher(Context context) {
        this.context = context;
    }

    public void fetch(Executor executor, boolean wait, final Callback callback) throws TaskRejectedException {
        new SafeAsyncTask<Void, Object>() {
            @Override
            public Object doInBackground(Void... p) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    String id = Settings.Secure.getString(resolver, "advertising_id");
                    if (id == null || id.isEmpty()) {
                        return new OguryAaid(ZERO_ID, false, true);
                    }
                    // The second flag is true when limit_ad_tracking reads 0, and getInt returns
                    // that default of 0 when the setting is absent.
                    return new OguryAaid(id, Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) == 0, false);
                } catch (Exception e) {
                    // Returning the exception instead of throwing it lets onPostExecute route it
                    // to onFailure.
                    return e;
                }
            }

            @Override
            public void onPostExecute(Object r) {
                if (r instanceof OguryAaid) {
                    callback.onSuccess(AaidFetcher.this, (OguryAaid) r);
                } else {
                    callback.onFailure(AaidFetcher.this, (Exception) r, 1);
                }
            }
        }.executeTask(executor, wait);
    }
}
