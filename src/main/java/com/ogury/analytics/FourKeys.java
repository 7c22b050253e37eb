package com.ogury.analytics;

/** JSON key of the EventFour payload. */
public class FourKeys {
    public static final String FOUR = "aaf7c584";
}
