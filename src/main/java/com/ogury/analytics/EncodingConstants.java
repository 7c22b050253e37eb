package com.ogury.analytics;

/** Appended to every payload: one record a line. */
public class EncodingConstants {
    /**
     * Lets appended records be split back by line.
     */
    public static final String SUFFIX = "\n";
}
