/*
 * Analytics job whose execute looks up the carrier through the job's context and submits it, with
 * the current timestamp, as a carrier event; cancelling does nothing.
 */
package com.ogury.analytics;

import android.content.Context;

public class DeviceIdentityTask extends AnalyticsJob {

    public DeviceIdentityTask(Context context, int id, long delay, long period) {
        super(context, id, delay, period);
    }

    @Override
    public Object getTaskClass() {
        return DeviceIdentityTask.class;
    }

    @Override
    public int getTaskId() {
        return 4;
    }

    @Override
    public void execute() {
        submitEvent(new CarrierEvent(Environment.getTimestamp(), CarrierInfo.getCarrier(context)));
    }

    @Override
    public void onCancel() {

    }

}
