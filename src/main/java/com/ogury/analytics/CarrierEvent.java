/*
 * Carries the network operator name as event type 4, with the timestamp set by the constructor.
 */
package com.ogury.analytics;

/** Event 4: the network carrier. */
public class CarrierEvent extends PayloadData {
    public String carrier;

    public CarrierEvent(long timestamp, String carrier) {
        this.timestamp = timestamp;
        this.carrier = carrier;
    }

    @Override
    public int getEventType() {
        return 4;
    }
}
