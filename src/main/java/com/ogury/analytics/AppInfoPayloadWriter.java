/*
 * Writes an AppInfoEvent's app id and app version into the event JSON; EventSendTask picks this
 * writer for event type 1000. Any other event class, and any JSON failure, is rethrown unchanged
 * through sneakyThrow.
 */
package com.ogury.analytics;

import org.json.JSONObject;

public class AppInfoPayloadWriter extends JsonEventBuilder {

    public static final String KEY_APP_ID = AppInfoKeys.APP_ID;
    public static final String KEY_APP_VERSION = AppInfoKeys.APP_VERSION;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            // The type check comes before the cast, so a mismatched event surfaces as
            // EventTypeException, which EventSendTask catches, instead of a ClassCastException.
            if (!(event instanceof AppInfoEvent)) {
                throw new EventTypeException();
            }
            AppInfoEvent appInfo = (AppInfoEvent) event;
            json.put(KEY_APP_ID, appInfo.appId);
            json.put(KEY_APP_VERSION, appInfo.appVersion);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
