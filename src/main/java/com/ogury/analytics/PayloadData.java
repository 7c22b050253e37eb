package com.ogury.analytics;

/** An event to send: its type code picks the writer in EventSendTask. */
public abstract class PayloadData {
    public long timestamp;

    /**
     * EventSendTask picks the writer by this code; SdkVersionEvent returns 3.
     */
    public abstract int getEventType();
}
