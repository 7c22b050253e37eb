/*
 * Base of jobs posted to a Handler. schedule registers the job in a static map keyed by id,
 * cancels any earlier job of that id, and posts this one after its delay. run calls execute, logs
 * any exception, and reposts itself every period only while it is still the registered job for its
 * id. submitEvent serializes an event on the thread pool and appends the line to a file for that
 * event type in the events folder.
 */
package com.ogury.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** A job that a server task schedules: runs after its delay, repeats by its period, one per task id. */
public abstract class AnalyticsJob implements Runnable {
    public static final String EVENT_FILE = "1838be34";
    public static final Map<Integer, AnalyticsJob> jobs = new HashMap<>();
    public Context context;
    public final int id;
    public final long delay;
    public final long period;
    public Handler handler;

    public AnalyticsJob(Context context, int id, long delay, long period) {
        this.context = context;
        this.id = id;
        this.delay = delay;
        this.period = period;
    }

    public abstract Object getTaskClass();

    public abstract int getTaskId();

    public abstract void execute();

    public abstract void onCancel();

    public void schedule(Handler handler) {
        AnalyticsJob old;
        synchronized (jobs) {
            // put returns the job it replaced; that job's pending posts are removed after the lock
            // so it cannot run again.
            old = jobs.put(id, this);
            this.handler = handler;
        }
        if (old != null) {
            old.handler.removeCallbacks(old);
            old.onCancel();
        }
        handler.postDelayed(this, delay);
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger.log(e, 1);
        }
        // A period of 0 or less makes the job run once, and the identity check stops a replaced
        // job from rescheduling itself.
        if (period > 0 && jobs.get(id) == this) {
            handler.postDelayed(this, period);
        }
    }

    public void submitEvent(final PayloadData event) {
        try {
            new EventSendTask(context, event, null) {
                @Override
                public byte[] doInBackground(Void... params) {
                    byte[] line = super.doInBackground(params);
                    if (line != null) {
                        // There is one file per event type, named EVENT_FILE followed by the type
                        // number; type 15 appends to EVENT_FILE + "15".
                        File file = new File(SyncStorage.dir(context, SyncStorage.DIR_EVENTS),
                                EVENT_FILE + event.getEventType());
                        try {
                            // Locking on the class shares the monitor with EventSender.work, so no
                            // line is appended while that file is being posted and deleted.
                            synchronized (AnalyticsJob.class) {
                                Uploader.append(file, line);
                            }
                        } catch (Exception e) {
                            Logger.log(e, 1);
                        }
                    }
                    return line;
                }
            }.executeTask(AsyncTask.THREAD_POOL_EXECUTOR, false);
        } catch (TaskRejectedException e) {
            // A rejected task is only logged, and the event is not sent.
            Logger.log(e, 1);
        }
    }
}
