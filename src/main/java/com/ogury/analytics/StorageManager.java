package com.ogury.analytics;

/**
 * Keeps the SDK version and the last action and code that the module sent.
 */
public class StorageManager {
    /**
     * lastAction and lastCode stay null and 0 until something sets them.
     */
    public static final StorageManager instance = new StorageManager();
    public String lastAction;
    public int lastCode;

    /**
     * SyncStorage.getSdkVersion returns this same string.
     */
    public static String getSdkVersion() {
        return "5.0.7";
    }

    public static int getVersionCode() {
        return 40032;
    }

    public String getLastAction() {
        return lastAction;
    }

    public int getLastCode() {
        return lastCode;
    }
}
