/*
 * Collects the host app's version name for use in error reports.
 */
package com.ogury.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

/** The host app's details written into error reports. */
public class EventInfo {
    public String appInfo;

    static EventInfo collect(Context context) {
        EventInfo info = new EventInfo();
        try {
            info.appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string rather than an exception.
            info.appInfo = "";
        }
        return info;
    }
}
