/*
 * Carries the SDK version code and name with the event time; the fixed type 3 selects how the
 * event is written.
 */
package com.ogury.analytics;

/** Event 3: the SDK version code and version name. */
public class SdkVersionEvent extends PayloadData {
    public int versionCode;
    public String versionName;

    public SdkVersionEvent(long timestamp, int versionCode, String versionName) {
        this.timestamp = timestamp;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public int getEventType() {
        return 3;
    }
}
