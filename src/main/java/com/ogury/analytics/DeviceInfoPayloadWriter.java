/*
 * Copies six device fields (id, model, OS, brand, locale and timezone) from a DeviceInfoEvent into
 * the event JSON; EventSendTask uses it for event type 11. A non-DeviceInfoEvent raises
 * EventTypeException, and every throwable, checked or not, leaves through sneakyThrow without
 * being wrapped.
 */
package com.ogury.analytics;

import org.json.JSONObject;

public class DeviceInfoPayloadWriter extends JsonEventBuilder {

    public static final String KEY_DEVICE_ID = DeviceKeys.DEVICE_ID;
    public static final String KEY_DEVICE_MODEL = DeviceKeys.MODEL;
    public static final String KEY_DEVICE_OS = DeviceKeys.OS;
    public static final String KEY_DEVICE_BRAND = DeviceKeys.BRAND;
    public static final String KEY_DEVICE_LOCALE = DeviceKeys.LOCALE;
    public static final String KEY_DEVICE_TIMEZONE = DeviceKeys.TIMEZONE;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            if (!(event instanceof DeviceInfoEvent)) {
                throw new EventTypeException();
            }
            // The fields are read through the DeviceInfoBase type, so they must be visible on that
            // type and not only on DeviceInfoEvent.
            DeviceInfoBase deviceInfo = (DeviceInfoEvent) event;
            // Keys are written in this fixed order; a null field simply leaves its key out of the
            // JSON.
            json.put(KEY_DEVICE_ID, deviceInfo.deviceId);
            json.put(KEY_DEVICE_MODEL, deviceInfo.model);
            json.put(KEY_DEVICE_OS, deviceInfo.os);
            json.put(KEY_DEVICE_BRAND, deviceInfo.brand);
            json.put(KEY_DEVICE_LOCALE, deviceInfo.locale);
            json.put(KEY_DEVICE_TIMEZONE, deviceInfo.timezone);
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
