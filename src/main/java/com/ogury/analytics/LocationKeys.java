/*
 * JSON keys for a location: its provider, time, latitude, longitude, altitude and accuracy.
 */
package com.ogury.analytics;

/** JSON keys of the location payload. */
public class LocationKeys {
    public static final String PROVIDER = "fa208a25";
    public static final String TIME = "63c818c3";
    public static final String LATITUDE = "cffa8c57";
    public static final String LONGITUDE = "d01b8e42";
    public static final String ALTITUDE = "0c63c353";
    public static final String ACCURACY = "3f42db50";
}
