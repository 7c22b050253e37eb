/*
 * Writes the provider, fix time, latitude, longitude, altitude and rounded accuracy of a
 * LocationEvent's Android Location into the event JSON; EventSendTask uses it for event type 15. A
 * wrong event class raises EventTypeException through sneakyThrow.
 */
package com.ogury.analytics;

import android.location.Location;

import org.json.JSONObject;

public class LocationPayloadWriter extends JsonEventBuilder {

    public static final String KEY_PROVIDER = LocationKeys.PROVIDER;
    public static final String KEY_TIME = LocationKeys.TIME;
    public static final String KEY_LATITUDE = LocationKeys.LATITUDE;
    public static final String KEY_LONGITUDE = LocationKeys.LONGITUDE;
    public static final String KEY_ALTITUDE = LocationKeys.ALTITUDE;
    public static final String KEY_ACCURACY = LocationKeys.ACCURACY;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            if (!(event instanceof LocationEvent)) {
                throw new EventTypeException();
            }
            Location location = ((LocationEvent) event).location;
            // A null location is not an error: the JSON simply gets no location keys.
            if (location != null) {
                json.put(KEY_PROVIDER, location.getProvider());
                json.put(KEY_TIME, location.getTime());
                json.put(KEY_LATITUDE, location.getLatitude());
                json.put(KEY_LONGITUDE, location.getLongitude());
                json.put(KEY_ALTITUDE, location.getAltitude());
                // Math.round on the float accuracy gives an int number of metres, e.g. 12.5f
                // becomes 13 and 12.4f becomes 12.
                json.put(KEY_ACCURACY, Math.round(location.getAccuracy()));
            }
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
