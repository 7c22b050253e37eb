package com.ogury.analytics;

import org.json.JSONObject;

/**
 * Writes the version code and version name of an SdkVersionEvent into the event JSON.
 */
public class SdkVersionPayloadWriter extends JsonEventBuilder {

    /**
     * Aliases of SdkVersionKeys, so the two cannot drift apart.
     */
    public static final String KEY_VERSION_CODE = SdkVersionKeys.VERSION_CODE;
    public static final String KEY_VERSION_NAME = SdkVersionKeys.VERSION_NAME;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            // Any other event type is rejected, and EventSendTask catches that rejection and sends
            // nothing.
            if (!(event instanceof SdkVersionEvent)) {
                throw new EventTypeException();
            }
            SdkVersionEvent version = (SdkVersionEvent) event;
            json.put(KEY_VERSION_CODE, version.versionCode);
            // A null versionName makes JSONObject.put remove the key instead of writing null.
            json.put(KEY_VERSION_NAME, version.versionName);
        } catch (Throwable throwable) {
            // Caught throwables are rethrown as they are, not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
