package com.ogury.analytics;

/** JSON key of the EventPayload value. */
public class TwentyTwoKeys {
    public static final String TWENTY_TWO = "adf343d2";
}
