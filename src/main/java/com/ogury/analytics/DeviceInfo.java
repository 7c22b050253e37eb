/*
 * Static helpers for reporting a status code. sendEvent records the action and code on
 * StorageManager, stores an app id if one is given, makes sure a Logger exists, queues a type 22
 * event and starts the SyncManager. The class also holds the SDK id kept in the module's private
 * preferences, reads the host's version code, and waits on a SyncExecutor for a bounded time.
 */
package com.ogury.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Sends the module's events: keeps the last action and code, queues the code and starts a sync run.
 */
public class DeviceInfo {
    public static final String KEY_SDK_ID = "aa33dec6";

    public static void sendEvent(Context context, String action, Bundle args) {
        // getInt returns 0 when the bundle has no code.
        int code = args.getInt("c133dd6f");
        StorageManager.instance.lastAction = action;
        StorageManager.instance.lastCode = code;
        String appId = args.getString("0f902406");
        // Without an app id in the bundle, the previously stored one is left in place.
        if (appId != null) {
            preferences(context).edit().putString(SyncStorage.KEY_API_KEY, appId).apply();
        }
        // Creating the logger here lets Logger.log queue reports for the rest of the run; while no
        // instance exists, log only prints.
        if (Logger.instance == null) {
            Logger.instance = new Logger(context);
        }
        EventQueue.enqueue(create(code));
        SyncManager.getInstance(context).start();
    }

    public static void sendEventCode(Context context, int code) {
        Bundle args = new Bundle();
        args.putInt("c133dd6f", code);
        sendEvent(context, "1a4046ab", args);
    }

    public static PayloadData create(int code) {
        return new EventPayload(22, System.currentTimeMillis(), code);
    }

    /**
     * Synchronized so that two first calls cannot create and store different ids; the random UUID
     * is saved once and returned on every later call.
     */
    public static synchronized String getSdkId(Context context) {
        String sdkId = preferences(context).getString(KEY_SDK_ID, null);
        if (sdkId == null) {
            sdkId = UUID.randomUUID().toString();
            preferences(context).edit().putString(KEY_SDK_ID, sdkId).apply();
        }
        return sdkId;
    }

    public static int getSdkVersionCode(Context context) {
        try {
            // Returns 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void awaitTermination(SyncExecutor executor) {
        try {
            // Waits at most 10 seconds; on interrupt it restores the thread's interrupt flag for
            // the caller.
            executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SdkConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
