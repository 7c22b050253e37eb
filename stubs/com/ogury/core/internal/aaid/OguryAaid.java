package com.ogury.core.internal.aaid;

/**
 * Stand-in for the host app's core module: an advertising id with its tracking and fake flags.
 */
public class OguryAaid {
    private final String id;
    private final boolean adTrackingEnabled;
    private final boolean fake;

    public OguryAaid(String id, boolean adTrackingEnabled, boolean fake) {
        this.id = id;
        this.adTrackingEnabled = adTrackingEnabled;
        this.fake = fake;
    }

    public String getId() {
        return id;
    }

    public boolean isAdTrackingEnabled() {
        return adTrackingEnabled;
    }

    public boolean isFake() {
        return fake;
    }
}
