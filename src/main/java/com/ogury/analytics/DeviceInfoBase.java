package com.ogury.analytics;

/** The device fields that DeviceInfoPayloadWriter reads. */
public abstract class DeviceInfoBase extends PayloadData {
    /**
     * Plain fields that callers set before the event is written.
     */
    public String deviceId, model, os, brand, locale, timezone;
}
