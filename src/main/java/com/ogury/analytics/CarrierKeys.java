package com.ogury.analytics;

/** JSON key of the carrier payload. */
public class CarrierKeys {
    /**
     * Written by CarrierPayloadWriter as KEY_CARRIER.
     */
    public static final String CARRIER = "aaf7c584";
}
