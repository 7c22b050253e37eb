package com.ogury.analytics;

/** Event 1000: the app id and version. */
public class AppInfoEvent extends PayloadData {
    public String appId, appVersion;

    @Override
    public int getEventType() {
        // Written under the type key of every payload of this event.
        return 1000;
    }
}
