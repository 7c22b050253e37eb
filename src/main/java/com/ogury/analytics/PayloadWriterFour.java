package com.ogury.analytics;

import org.json.JSONObject;

/**
 * Writes the single value of an EventFour under its key.
 */
public class PayloadWriterFour extends JsonEventBuilder {

    public static final String KEY_FOUR = FourKeys.FOUR;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            // A mismatched event type throws EventTypeException, and the sender treats that as
            // nothing to send.
            if (!(event instanceof EventFour)) {
                throw new EventTypeException();
            }
            json.put(KEY_FOUR, ((EventFour) event).value);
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
