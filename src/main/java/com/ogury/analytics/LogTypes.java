package com.ogury.analytics;

/** Source id of the server's error-log answer. */
public class LogTypes {
    /**
     * A fixed id; renaming it changes what is matched.
     */
    public static final String ERROR_LOG_TYPE = "85f00024";
}
