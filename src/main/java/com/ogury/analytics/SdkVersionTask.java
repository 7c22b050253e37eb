package com.ogury.analytics;

import android.content.Context;

public class SdkVersionTask extends AnalyticsJob {

    public SdkVersionTask(Context context, int id, long delay, long period) {
        super(context, id, delay, period);
    }

    @Override
    public Object getTaskClass() {
        return SdkVersionTask.class;
    }

    @Override
    public int getTaskId() {
        // The fixed id 3 matches the EVENT #3 label in execute.
        return 3;
    }

    @Override
    public void execute() {
        long timeStamp = Environment.getTimestamp();

        /*
         * EVENT #3
         */
        StorageManager.getVersionCode();
        // Only the timestamp varies between runs; the code 40032 and the version string "5.0.7"
        // are fixed.
        SessionEvent eventThreeRunnable = new SessionEvent(timeStamp, 40032, "5.0.7");
        submitEvent(eventThreeRunnable);
    }

    @Override
    public void onCancel() {

    }
}
