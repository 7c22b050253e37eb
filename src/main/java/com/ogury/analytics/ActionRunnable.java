package com.ogury.analytics;

/** Runs an Action, if any, as a Runnable. */
public class ActionRunnable implements Runnable {
    public final Action action;

    public ActionRunnable(Action action) {
        this.action = action;
    }

    @Override
    public void run() {
        // A null action makes this a no-op, so it can be posted unconditionally.
        if (action != null) {
            action.execute();
        }
    }
}
