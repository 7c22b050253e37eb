/*
 * Reports each broadcast it receives by sending event code 400 through DeviceInfo, without
 * checking the intent's action or extras.
 */
package com.ogury.analytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ogury.analytics.DeviceInfo;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        DeviceInfo.sendEventCode(context, 400);

    }
}
