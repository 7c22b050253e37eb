package com.ogury.analytics;

/** Event 4: one string value. */
public class EventFour extends PayloadData {
    public String value;

    public EventFour(long timestamp, String value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public int getEventType() {
        return 4;
    }
}
