package com.ogury.core.internal;

import android.util.Log;

/**
 * Stand-in for the host app's core module: the integration log, written to android.util.Log.
 */
public class OguryIntegrationLogger {
    public static void d(String message) {
        Log.d("OguryIntegration", message);
    }
}
