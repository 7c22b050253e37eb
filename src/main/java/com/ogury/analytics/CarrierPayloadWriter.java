/*
 * Adds the carrier of a CarrierEvent to the JSON that EventSendTask builds for event type 4; a
 * mismatched event raises EventTypeException, and any failure propagates through sneakyThrow.
 */
package com.ogury.analytics;

import org.json.JSONObject;

/**
 * Writes the carrier of a CarrierEvent under its key.
 */
public class CarrierPayloadWriter extends JsonEventBuilder {

    public static final String KEY_CARRIER = CarrierKeys.CARRIER;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            if (!(event instanceof CarrierEvent)) {
                throw new EventTypeException();
            }
            // A null carrier leaves the key out, since org.json's put with a null value removes
            // the mapping.
            json.put(KEY_CARRIER, ((CarrierEvent) event).carrier);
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
