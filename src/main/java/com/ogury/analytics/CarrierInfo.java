package com.ogury.analytics;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The name of the mobile network operator. */
public class CarrierInfo {
    public static String getCarrier(Context context) {
        // Returns an empty string when no operator is registered.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
