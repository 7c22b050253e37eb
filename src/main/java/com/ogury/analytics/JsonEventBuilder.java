package com.ogury.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds an event's JSON: its type and timestamp, then the writer's fields. */
public abstract class JsonEventBuilder {

    public static final String KEY_TYPE = "cc785096";
    public static final String KEY_TIMESTAMP = "fcaa2cf0";

    /**
     * Writers throw EventTypeException undeclared for an event that isn't theirs.
     */
    public abstract void addFields(JSONObject json, PayloadData event);

    /**
     * Type and timestamp go in first, so each writer's output carries them even with no fields of
     * its own.
     */
    public JSONObject toJson(PayloadData event) throws EventTypeException {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, event.getEventType()).put(KEY_TIMESTAMP, event.timestamp);
        } catch (JSONException e) {
            // Only a null key throws here.
            throw new IllegalStateException(e);
        }
        // addFields throws EventTypeException undeclared when the event is not its writer's.
        addFields(json, event);
        return json;
    }
}
