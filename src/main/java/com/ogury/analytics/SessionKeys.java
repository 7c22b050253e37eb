package com.ogury.analytics;

/** JSON keys of the session payload. */
public class SessionKeys {
    public static final String SESSION_ID = "35a1e18a";
    public static final String SESSION_TIME = "db161292";
}
