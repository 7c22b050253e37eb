/*
 * Six JSON keys, one for each DeviceInfoBase field: id, model, OS, brand, locale and timezone.
 */
package com.ogury.analytics;

/** JSON keys of the device info payload. */
public class DeviceKeys {
    public static final String DEVICE_ID = "00fd63c9";
    public static final String MODEL = "1f2e10e2";
    public static final String OS = "a6e8b3ff";
    public static final String BRAND = "1f8e2630";
    public static final String LOCALE = "3193e86b";
    public static final String TIMEZONE = "1a86337c";
}
