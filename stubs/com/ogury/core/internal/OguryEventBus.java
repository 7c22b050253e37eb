package com.ogury.core.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's core module: a bus that calls each callback registered for a key.
 */
public class OguryEventBus {
    private final List<String> keys = new ArrayList<>();
    private final List<OguryEventCallback> callbacks = new ArrayList<>();

    public void register(String key, OguryEventCallback callback) {
        keys.add(key);
        callbacks.add(callback);
    }

    public void dispatch(String key, String value) {
        long time = System.currentTimeMillis();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).equals(key)) {
                callbacks.get(i).onNewEvent(key, value, time);
            }
        }
    }
}
