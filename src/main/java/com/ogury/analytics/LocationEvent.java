/*
 * Carries a platform Location as event type 15, with the timestamp given separately from the
 * location's own time.
 */
package com.ogury.analytics;

import android.location.Location;

/** Event 15: a location. */
public class LocationEvent extends PayloadData {
    public Location location;

    public LocationEvent(long timestamp, Location location) {
        this.timestamp = timestamp;
        this.location = location;
    }

    @Override
    public int getEventType() {
        return 15;
    }
}
