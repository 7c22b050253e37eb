package com.ogury.analytics;

/** JSON keys of the SDK version payload. */
public class SdkVersionKeys {
    /**
     * SdkVersionPayloadWriter aliases these, so both always write the same keys.
     */
    public static final String VERSION_CODE = "35a1e18a";
    public static final String VERSION_NAME = "db161292";
}
