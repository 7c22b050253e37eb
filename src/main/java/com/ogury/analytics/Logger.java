/*
 * Holds a process-wide Logger that turns caught exceptions into queued error reports. log always
 * prints the stack trace, and while an instance exists with a nonzero mode it also queues an
 * ErrorReportTask and raises pendingCount. flush starts every queued task on the thread pool and
 * empties the queue. LoggerCallback counts pendingCount down and fires completionCallback when it
 * reaches zero.
 */
package com.ogury.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Queues error reports of caught exceptions and sends them to the log URL on flush. */
public class Logger {
    public static Logger instance;
    public int mode = 1;
    public int pendingCount;
    public Task.Callback completionCallback;
    public SignalSender sender;
    private final Context context;
    private final List<ErrorReportTask> queue = new ArrayList<>();

    public Logger(Context context) {
        // The application context is kept, so the logger holds no activity.
        this.context = context.getApplicationContext();
        SyncStorage storage = new SyncStorage(this.context);
        sender = new SignalSender(AppSettings.LOG_URL, storage.getApiKey(), storage.getStoredAaid(),
                storage.getSdkVersion(), false);
    }

    static boolean isEnabled() {
        Logger logger = instance;
        return logger != null && logger.mode != 0;
    }

    static void log(Exception e, int level) {
        // Levels above 0 print as errors, and all others print as warnings.
        Log.println(level > 0 ? Log.ERROR : Log.WARN, "Logger", Log.getStackTraceString(e));
        Logger logger = instance;
        if (logger != null && logger.mode != 0) {
            // The lock on the logger is shared with flush and LoggerCallback, so queue and
            // pendingCount change together.
            synchronized (logger) {
                logger.queue.add(new ErrorReportTask(logger.context, StorageManager.instance, e,
                        new ErrorCallbackImpl(logger)));
                logger.pendingCount++;
            }
        }
    }

    synchronized void flush() {
        for (ErrorReportTask task : queue) {
            try {
                task.executeTask(AsyncTask.THREAD_POOL_EXECUTOR, false);
            } catch (TaskRejectedException e) {
                // Never sent: counted down so that a waiting listener is still told.
                new LoggerCallback(this).onDone();
            }
        }
        queue.clear();
    }

    static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
