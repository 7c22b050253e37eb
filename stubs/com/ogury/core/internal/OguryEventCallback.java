package com.ogury.core.internal;

/**
 * Stand-in for the host app's core module: what a bus calls for an event.
 */
public interface OguryEventCallback {
    void onNewEvent(String eventBusKey, String eventBusKeyValue, long eventBusDateTime);
}
