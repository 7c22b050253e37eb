package com.ogury.analytics;

/** Event 3: a session id and its time. */
public class SessionEvent extends PayloadData {
    public int sessionId;
    public String time;

    public SessionEvent(long timestamp, int sessionId, String time) {
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.time = time;
    }

    @Override
    public int getEventType() {
        return 3;
    }
}
