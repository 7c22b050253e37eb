/*
 * upload counts the request against a per-day counter in preferences and takes every queued event.
 * On the thread pool it serializes those events into one body and posts it to the URL, with SDK
 * info as the query string. The answer text is stored and parsed into storage.response. The
 * handler then gets onSuccess, or onFailure with the taken events so that they can be put back.
 */
package com.ogury.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Posts the queued events to the log URL and stores the server's answer as the response. */
public class EventUploader {
    public final Context context;
    public final SyncStorage storage;

    public EventUploader(Context context, SyncStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    public void upload(final String url, final UploadResultHandler handler) throws TaskRejectedException {
        SharedPreferences prefs = storage.getPreferences();
        // Days since the epoch: the milliseconds divided by 86,400,000, so 172,800,000 ms gives
        // day 2.
        int day = (int) Math.floor(System.currentTimeMillis() / 8.64E07F);
        // The count restarts at 0 on a new day, so after this write it holds the number of uploads
        // made today, including this one.
        int count = prefs.getInt(SyncStorage.KEY_LAST_REQUEST_DAY, 0) == day
                ? prefs.getInt(SyncStorage.KEY_REQUEST_COUNT, 0) : 0;
        storage.getEditor().putInt(SyncStorage.KEY_LAST_REQUEST_DAY, day)
                .putInt(SyncStorage.KEY_REQUEST_COUNT, count + 1).apply();
        // The events are taken on the calling thread, so events enqueued after this line wait for
        // the next upload.
        final List<PayloadData> events = EventQueue.take();
        new SafeAsyncTask<Void, Exception>() {
            @Override
            public Exception doInBackground(Void... p) {
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (PayloadData event : events) {
                        byte[] line = new EventSendTask(context, event, null).doInBackground();
                        if (line != null) {
                            body.write(line);
                        }
                    }
                    String query = new SdkInfoMapFiller(context, DeviceInfo.getSdkId(context), storage.getApiKey(),
                            StorageManager.getVersionCode()).toQuery();
                    // The query is joined with & when the URL already has one and with ?
                    // otherwise.
                    String text = NetworkUtils.post(url + (url.contains("?") ? "&" : "?") + query, null,
                            body.toByteArray());
                    storage.getEditor().putString(SyncStorage.KEY_RESPONSE, text).apply();
                    storage.response = new ParsedResponse(context, text);
                    // A null result means success; any exception while building, posting or
                    // parsing is returned as the failure.
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            public void onPostExecute(Exception failure) {
                if (failure == null) {
                    handler.onSuccess();
                } else {
                    handler.onFailure(events, failure);
                }
            }
        }.executeTask(AsyncTask.THREAD_POOL_EXECUTOR, false);
    }
}
