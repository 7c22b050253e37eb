package com.ogury.analytics;

/** JSON keys of the app info payload. */
public class AppInfoKeys {
    /**
     * Renaming a value changes the JSON that is sent.
     */
    public static final String APP_ID = "49b92a7e";
    public static final String APP_VERSION = "493be82d";
}
