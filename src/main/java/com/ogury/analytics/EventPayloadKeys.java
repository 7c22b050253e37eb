package com.ogury.analytics;

/** JSON key of the EventPayload value. */
public class EventPayloadKeys {
    /**
     * The one key under which EventPayload's value is written.
     */
    public static final String VALUE = "adf343d2";
}
