package com.ogury.analytics;

/** An event of any type code carrying one value (status codes, cache source ids). */
public class EventPayload extends PayloadData {
    public int type;
    /**
     * Any value JSON accepts, e.g. an int code for type 22 or a JSONArray of source ids.
     */
    public Object value;

    public EventPayload(int type, long timestamp, Object value) {
        this.type = type;
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public int getEventType() {
        return type;
    }
}
