package com.ogury.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the event code of the system broadcast that a receiver is registered for.
 */
public abstract class StatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread; subclasses only supply the code.
        DeviceInfo.sendEventCode(context, getEventCode());
    }

    public abstract int getEventCode();
}
