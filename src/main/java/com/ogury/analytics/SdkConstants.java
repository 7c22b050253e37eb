package com.ogury.analytics;

/** The module's preferences file and the SDK type key in it. */
public class SdkConstants {
    /**
     * SyncStorage also opens its preferences under this file name.
     */
    public static final String PREFS_NAME = "992ae986";
    public static final String TYPE_KEY = "7e6a0ccb";
}
