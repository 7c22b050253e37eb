package com.ogury.analytics;

/** Event 11: the device info. */
public class DeviceInfoEvent extends DeviceInfoBase {
    @Override
    public int getEventType() {
        // Written under the type key of the payload.
        return 11;
    }
}
