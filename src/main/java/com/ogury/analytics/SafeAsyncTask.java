/*
 * Runs doInBackground on an executor that the caller supplies. onPostExecute is then always posted
 * to the main thread, with null as the result when the background call threw.
 */
package com.ogury.analytics;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

/** Runs doInBackground on an executor and hands its result to onPostExecute on the main thread. */
public abstract class SafeAsyncTask<Params, Result> {

    public abstract Result doInBackground(Params... p);

    public void onPostExecute(Result r) {
    }

    /**
     * If the executor rejects the task, a TaskRejectedException is thrown and onPostExecute is
     * never called.
     */
    public void executeTask(Executor executor, boolean wait, final Params... p) throws TaskRejectedException {
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                Result r = null;
                try {
                    r = doInBackground(p);
                } catch (Exception e) {
                    Logger.log(e, 1);
                }
                final Result result = r;
                Logger.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, null);
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            throw new TaskRejectedException();
        }
        // With wait set, the caller blocks until the background part ends, not until onPostExecute
        // runs, because that call is only posted. Waiting on the main thread therefore delays
        // onPostExecute until the caller returns.
        if (wait) {
            try {
                task.get();
            } catch (Exception ignored) {
            }
        }
    }
}
