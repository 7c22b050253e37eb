package com.ogury.core.internal;

/**
 * Stand-in for the host app's core module: the event buses that the host hands to the module.
 */
public class OguryEventBuses {
    private final OguryEventBus broadcast = new OguryEventBus();

    public OguryEventBus getBroadcast() {
        return broadcast;
    }
}
