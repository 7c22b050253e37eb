package com.ogury.analytics;

import android.os.Build;

/** The platform facts sent with requests and events. */
public class Environment {

    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPlatform() {
        return "android";
    }

    public static long getTimestamp() {
        // Wall-clock milliseconds since the epoch, so it can jump when the clock is changed.
        return System.currentTimeMillis();
    }
}
