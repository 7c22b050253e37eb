package com.ogury.analytics;

/** Prefixes and suffixes of the tracking and cache files. */
public class FileNames {
    public static final String TRACKING_PREFIX = "3c6426d6";
    /**
     * Both kinds share the suffix; only the prefix tells them apart.
     */
    public static final String TRACKING_SUFFIX = ".log";
    public static final String CACHE_PREFIX = "f8842cc2";
    public static final String CACHE_SUFFIX = ".log";
}
