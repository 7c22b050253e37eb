/*
 * Analytics job whose execute reads the stored version code and SDK version and submits both, with
 * the current timestamp, as an SDK version event; cancelling does nothing.
 */
package com.ogury.analytics;

import android.content.Context;

public class SdkVersionTask extends AnalyticsJob {

    public SdkVersionTask(Context context, int id, long delay, long period) {
        super(context, id, delay, period);
    }

    /**
     * Returns the class object itself, not an instance of it.
     */
    @Override
    public Object getTaskClass() {
        return SdkVersionTask.class;
    }

    @Override
    public int getTaskId() {
        // The fixed id 3 is the event type that execute sends.
        return 3;
    }

    @Override
    public void execute() {
        long timeStamp = Environment.getTimestamp();

        submitEvent(new SdkVersionEvent(timeStamp, StorageManager.getVersionCode(),
                StorageManager.getSdkVersion()));
    }

    @Override
    public void onCancel() {

    }
}
