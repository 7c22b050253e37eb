/*
 * Fills a caller-supplied string map with SDK, app, device and network identifiers. The Context,
 * the ids and the version code are fixed at construction. The OS version, device SDK id,
 * connection type and the other environment values are looked up again on each fillMap call.
 */
package com.ogury.analytics;

import android.content.Context;

import java.util.LinkedHashMap;

public class SdkInfoMapFiller extends MapFillerBase {

    public static final String KEY_SDK_TYPE = SdkInfoKeys.SDK_TYPE_KEY;
    public static final String KEY_APP_ID = SdkInfoKeys.APP_ID_KEY;
    public static final String KEY_OS_VERSION = SdkInfoKeys.OS_VERSION_KEY;
    public static final String KEY_SDK_ID = SdkInfoKeys.SDK_ID_KEY;
    public static final String KEY_PACKAGE_NAME = SdkInfoKeys.PACKAGE_NAME_KEY;
    public static final String KEY_DEVICE_SDK_ID = SdkInfoKeys.DEVICE_SDK_ID_KEY;
    public static final String KEY_SIGNATURE = SdkInfoKeys.SIGNATURE_KEY;
    public static final String KEY_SDK_VERSION = SdkInfoKeys.SDK_VERSION_KEY;
    public static final String KEY_SDK_VERSION_CODE = SdkInfoKeys.SDK_VERSION_CODE_KEY;
    public static final String KEY_SDK_LEVEL = SdkInfoKeys.SDK_LEVEL_KEY;
    public static final String KEY_PLATFORM = SdkInfoKeys.PLATFORM_KEY;
    public static final String KEY_CONNECTION_TYPE = SdkInfoKeys.CONNECTION_TYPE_KEY;
    public static final String KEY_DEVICE_VERSION_CODE = SdkInfoKeys.DEVICE_VERSION_CODE_KEY;
    public static final String SIGNATURE = SdkInfoKeys.SIGNATURE;
    public static final String SDK_TYPE = SdkInfoKeys.SDK_TYPE;

    public Context context;
    public String sdkId;
    public String appId;
    public String sdkVersionCode;

    public SdkInfoMapFiller(Context context, String sdkId, String appId, int sdkVersionCode) {
        this.context = context;
        this.sdkId = sdkId;
        this.appId = appId;
        // The version code is converted to a string once here, e.g. 42 becomes "42", because the
        // map holds only strings.
        this.sdkVersionCode = String.valueOf(sdkVersionCode);
    }

    @Override
    public void fillMap(LinkedHashMap<String, String> map) {
        // LinkedHashMap keeps insertion order, so entries iterate in the order they are put here;
        // putting an existing key replaces its value without moving it.
        map.put(KEY_SDK_TYPE, SDK_TYPE);
        // The property name comes from NetworkUtils.systemPropertyKey; System.getProperty returns
        // null when that property is unset, and the null is stored as the value.
        map.put(KEY_OS_VERSION, System.getProperty(NetworkUtils.systemPropertyKey));
        map.put(KEY_APP_ID, appId);
        map.put(KEY_SDK_ID, sdkId);
        map.put(KEY_PACKAGE_NAME, context.getPackageName());
        map.put(KEY_DEVICE_SDK_ID, DeviceInfo.getSdkId(context));
        map.put(KEY_SIGNATURE, SIGNATURE);
        map.put(KEY_SDK_VERSION, StorageManager.getSdkVersion());
        map.put(KEY_SDK_VERSION_CODE, sdkVersionCode);
        // Numeric values are converted with String.valueOf so that every entry is a string.
        map.put(KEY_SDK_LEVEL, String.valueOf(Environment.getSdkLevel()));
        map.put(KEY_PLATFORM, Environment.getPlatform());
        map.put(KEY_CONNECTION_TYPE, NetworkUtils.getConnectionType(context));
        map.put(KEY_DEVICE_VERSION_CODE, String.valueOf(DeviceInfo.getSdkVersionCode(context)));
    }
}
