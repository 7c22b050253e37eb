package com.ogury.analytics;

import org.json.JSONObject;

/**
 * Writes the session id and session time of a SessionEvent into the event JSON.
 */
public class SessionPayloadWriter extends JsonEventBuilder {

    public static final String KEY_SESSION_ID = SessionKeys.SESSION_ID;
    public static final String KEY_SESSION_TIME = SessionKeys.SESSION_TIME;

    @Override
    public void addFields(JSONObject json, PayloadData event) {
        try {
            // Any other event type is rejected, and EventSendTask catches that rejection and sends
            // nothing.
            if (!(event instanceof SessionEvent)) {
                throw new EventTypeException();
            }
            SessionEvent session = (SessionEvent) event;
            json.put(KEY_SESSION_ID, session.sessionId);
            json.put(KEY_SESSION_TIME, session.time);
        } catch (Throwable throwable) {
            // Caught throwables are rethrown as they are, not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
