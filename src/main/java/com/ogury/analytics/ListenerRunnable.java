package com.ogury.analytics;

/**
 * Notifies a listener once work is complete, waiting for the Logger to flush when reporting is
 * enabled.
 */
public final class ListenerRunnable implements Runnable {
    public final Listener listener;

    public ListenerRunnable(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if(Logger.isEnabled())
        {
            Logger logger = Logger.instance;
            Task.Callback callback = new Task.Callback() {
                @Override
                public void onDone()
                {
                    if ( listener != null)
                    {
                        listener.onComplete();
                    }
                }
            };
            // The listener is only notified after pending reports have been flushed.
            if (logger.pendingCount != 0)
            {
                logger.completionCallback = callback;
                logger.flush();
                return;
            }
        }
        // With logging disabled or nothing pending the listener is called straight away on the
        // running thread.
        if ( listener != null)
        {
            listener.onComplete();
        }
    }
}
