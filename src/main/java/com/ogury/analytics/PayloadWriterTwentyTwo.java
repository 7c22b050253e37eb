/*
 * Puts the value of an EventPayload under a single key; EventSendTask uses it for event type 22,
 * and any other event class raises EventTypeException via sneakyThrow.
 */
package com.ogury.analytics;

import org.json.JSONObject;

public class PayloadWriterTwentyTwo extends JsonEventBuilder {

    public static final String KEY_VALUE = EventPayloadKeys.VALUE;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            if (!(event instanceof EventPayload)) {
                throw new EventTypeException();
            }
            // The value is stored as it is, so its JSON form depends on its runtime type.
            json.put(KEY_VALUE, ((EventPayload) event).value);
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
