/*
 * Holds a target URL and a fixed set of headers, and posts byte arrays to it. post blocks and
 * reports success. send runs post on the shared AsyncTask pool, ignores whether it succeeded, then
 * notifies a callback on the main thread.
 */
package com.ogury.analytics;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Posts data to its URL with the api key, aaid and SDK version as headers; its flag retries a failed post once. */
public class SignalSender {
    public static final String HEADER_API_KEY = "00a233e0";
    public static final String HEADER_AAID = "f4afd506";
    public static final String HEADER_SDK_VERSION = "4dcb67c7";
    public final String url;
    public final Map<String, String> headers = new HashMap<>();
    public final boolean retry;

    public SignalSender(String url, String apiKey, String aaid, String sdkVersion, boolean retry) {
        this.url = url;
        this.retry = retry;
        header(HEADER_API_KEY, apiKey);
        header(HEADER_AAID, aaid);
        header(HEADER_SDK_VERSION, sdkVersion);
    }

    /**
     * A null value is left out, so the request carries only the headers that have a value.
     */
    private void header(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }

    public boolean post(byte[] data) {
        // With retry on there are two attempts, otherwise one. The first success returns true, and
        // each failure is only logged, so two failures give false.
        for (int tries = retry ? 2 : 1; tries > 0; tries--) {
            try {
                NetworkUtils.post(url, headers, data);
                return true;
            } catch (Exception e) {
                Log.w("Ogury", e.toString());
            }
        }
        return false;
    }

    public void send(final byte[] data, final Task.Callback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Null data skips the request, yet the callback below still runs, so the caller
                // always hears back.
                if (data != null) {
                    post(data);
                }
                if (callback != null) {
                    Logger.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDone();
                        }
                    });
                }
            }
        });
    }
}
