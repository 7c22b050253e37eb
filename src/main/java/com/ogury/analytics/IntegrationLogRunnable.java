/*
 * Writes one debug line for the integrator with the settings of the parsed server response.
 * storage.response must be set before run is called, since its fields are read without a null
 * check.
 */
package com.ogury.analytics;

import android.content.Context;

import com.ogury.core.internal.OguryIntegrationLogger;

/** Logs for the integrator what a sync run set up. */
public class IntegrationLogRunnable implements Runnable {
    public final SyncStorage storage;

    public IntegrationLogRunnable(Context context, SyncStorage storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        ParsedResponse r = storage.response;
        OguryIntegrationLogger.d("[Analytics] Sync set up: endpoint " + r.endpoint + ", cache " + r.cacheEnabled
                + ", tracking " + r.trackingEnabled + ", sources " + r.sourceIds + ", types " + r.typeIds);
    }
}
