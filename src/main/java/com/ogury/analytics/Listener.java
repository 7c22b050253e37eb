package com.ogury.analytics;

/** Told by a ListenerRunnable once the pending error reports are sent. */
public interface Listener {
    /**
     * Gets no result, so sent and failed reports look the same here.
     */
    void onComplete();
}
