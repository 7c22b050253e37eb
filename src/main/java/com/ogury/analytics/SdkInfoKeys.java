/*
 * Holds the fixed parameter names of the SDK information request, together with two literal
 * values. Changing any key string changes the name of the parameter the server receives, while
 * SIGNATURE and SDK_TYPE are sent as values rather than used as names.
 */
package com.ogury.analytics;

/** Request parameter keys of SdkInfoMapFiller, and the SDK type and signature values. */
public class SdkInfoKeys {
    public static final String SDK_TYPE_KEY = "6a028e49";
    public static final String APP_ID_KEY = "43cdff62";
    public static final String OS_VERSION_KEY = "840eb4ce";
    public static final String SDK_ID_KEY = "d8655a65";
    public static final String PACKAGE_NAME_KEY = "c27f2241";
    public static final String DEVICE_SDK_ID_KEY = "c2aa8b3a";
    public static final String SIGNATURE_KEY = "d7ed3412";
    public static final String SDK_VERSION_KEY = "6932859d";
    public static final String SDK_VERSION_CODE_KEY = "b74b16a7";
    public static final String SDK_LEVEL_KEY = "ad6627e6";
    public static final String PLATFORM_KEY = "0e3e9e17";
    public static final String CONNECTION_TYPE_KEY = "327ddee3";
    public static final String DEVICE_VERSION_CODE_KEY = "528a926c";
    public static final String SIGNATURE = "analytics-android";
    public static final String SDK_TYPE = "analytics";
}
