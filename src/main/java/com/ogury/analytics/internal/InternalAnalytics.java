/*
 * Starts the analytics module. It logs, remembers the event buses it was given, subscribes to
 * consent changes on them, and then sends a start event that carries the app id. Later consent
 * events refresh ConsentProvider and send a follow-up event through DeviceInfo, both using the
 * application context captured at start.
 */
package com.ogury.analytics.internal;

import android.content.Context;
import android.os.Bundle;

import com.ogury.analytics.ConsentProvider;
import com.ogury.analytics.DeviceInfo;
import com.ogury.core.internal.OguryEventBuses;
import com.ogury.core.internal.OguryEventCallback;
import com.ogury.core.internal.OguryIntegrationLogger;

public class InternalAnalytics {

    /**
     * Holds the last event buses passed to start. It is compared by identity, so a repeat call
     * with the same instance does not register a second consent listener.
     */
    public static OguryEventBuses eventBuses;

    public static final String getVersion() {
        return "5.0.7";
    }

    public static final void start(final Context context,
                                   final String appId,
                                   final OguryEventBuses eventBusesParameter) {

        OguryIntegrationLogger.d("[Analytics] Module started");

        final OguryEventBuses currentEventBuses = InternalAnalytics.eventBuses;
        // The callback captures the application context rather than the caller's context, so it
        // can keep using it after the caller is gone.
        final Context applicationContext = context.getApplicationContext();
        // Register the consent listener only once per event bus instance
        if (currentEventBuses == null || currentEventBuses != eventBusesParameter) {
            InternalAnalytics.eventBuses = eventBusesParameter;
            eventBusesParameter.getBroadcast().register("CM-consent-change", new OguryEventCallback() {
                @Override
                public void onNewEvent(String eventBusKey,
                                       String eventBusKeyValue,
                                       long eventBusDateTime) {
                    OguryIntegrationLogger
                        .d("[Analytics][EvenBus] " + eventBusKey + " " + eventBusKeyValue + " received");
                    ConsentProvider.getInstance(applicationContext).refresh();
                    final Bundle args = new Bundle();
                    args.putInt("c133dd6f", 501);
                    DeviceInfo.sendEvent(applicationContext, "1a4046ab", args);
                }
            });
        }

        // This start event is sent on every call, even when the consent listener was already
        // registered by an earlier call.
        final Bundle args = new Bundle();
        args.putString("0f902406", appId);
        args.putInt("c133dd6f", 300);
        DeviceInfo.sendEvent(applicationContext, "80437a44", args);

    }
}
