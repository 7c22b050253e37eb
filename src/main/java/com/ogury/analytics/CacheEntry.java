package com.ogury.analytics;

/** A path to wipe: tag 0 the files of a folder, tag 1 the path itself. */
public class CacheEntry {
    public final String path;
    /**
     * FileScanner treats any tag other than 0 like 1.
     */
    public final int tag;

    public CacheEntry(String path, int tag) {
        this.path = path;
        this.tag = tag;
    }
}
