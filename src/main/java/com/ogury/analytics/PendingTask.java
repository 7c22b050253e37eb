/*
 * Carries one scheduled job from the server's answer and starts it on the main thread's Handler or
 * on a shared background Handler. Both paths build the job from the id and pass the delay and
 * period to it unchanged.
 */
package com.ogury.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/** A task of the server's response: schedules the AnalyticsJob of its id on a Handler. */
public class PendingTask {
    /**
     * Created on first background use and then shared by every task; its thread is not quit here.
     */
    public static Handler backgroundHandler;
    public final Context context;
    public final int id;
    public final long delay;
    public final long period;
    public boolean background;

    public PendingTask(Context context, int id, long delay, long period, boolean background) {
        this.context = context;
        this.id = id;
        this.delay = delay;
        this.period = period;
        this.background = background;
    }

    public void run() {
        schedule(Logger.getMainHandler());
    }

    public void runInBackground() {
        // The class lock makes concurrent first calls create one HandlerThread, not two.
        synchronized (PendingTask.class) {
            if (backgroundHandler == null) {
                HandlerThread thread = new HandlerThread("analytics-jobs");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }
        }
        schedule(backgroundHandler);
    }

    private void schedule(Handler handler) {
        // Only ids 3 and 4 map to jobs; any other id schedules nothing.
        AnalyticsJob job = id == 3 ? new SdkVersionTask(context, id, delay, period)
                : id == 4 ? new DeviceIdentityTask(context, id, delay, period) : null;
        if (job != null) {
            job.schedule(handler);
        }
    }
}
