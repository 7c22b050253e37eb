/*
 * Builds the session record. A JSON object of five fields is fixed at construction; each record
 * call copies it, stamps it with a time, adds EncodingConstants.SUFFIX and returns the bytes.
 */
package com.ogury.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/** The session record: one JSON line of the response's session fields and a kept time. */
public class SessionTracker {
    public static final String KEY_FLAG = "b2acbe26";
    public static final String KEY_SESSION = "05ca47ac";
    public static final String KEY_TOKEN = "1de01597";
    public static final String KEY_SECRET = "5c9b7aa0";
    public static final String KEY_SDK = "09bd9bc8";
    public static final String KEY_TIME = "8bedeb96";
    public final SyncExecutor executor;
    public final JSONObject fields = new JSONObject();

    public SessionTracker(SyncExecutor executor, String flagKey, String sessionId, String tokenId,
            String tokenSecret, String sdkName) {
        this.executor = executor;
        try {
            // org.json drops a key whose value is null, so a missing session field is left out of
            // every record rather than written as null.
            fields.put(KEY_FLAG, flagKey).put(KEY_SESSION, sessionId).put(KEY_TOKEN, tokenId)
                    .put(KEY_SECRET, tokenSecret).put(KEY_SDK, sdkName);
        } catch (JSONException ignored) {
        }
    }

    public byte[] record(long time) throws JSONException {
        // Copying through toString keeps the time key out of the shared fields object between
        // calls. The bytes use the platform default charset, which is UTF-8 on Android.
        return (new JSONObject(fields.toString()).put(KEY_TIME, time) + EncodingConstants.SUFFIX).getBytes();
    }
}
