/*
 * Leaves all broadcast handling to StatusBroadcastReceiver, since onReceive only calls through to
 * it, and supplies event code 305 via getEventCode.
 */
package com.ogury.analytics.receiver;

import android.content.Context;
import android.content.Intent;

import com.ogury.analytics.StatusBroadcastReceiver;

public class EventReminderReceiver extends StatusBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public int getEventCode() {
        return 305;
    }
}
