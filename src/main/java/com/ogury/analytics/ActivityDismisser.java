package com.ogury.analytics;

import android.app.Activity;
import android.view.View;

/**
 * Finishes the activity that it was built with when its view is clicked.
 */
public class ActivityDismisser implements View.OnClickListener {
    public final Activity activity;

    public ActivityDismisser(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Whichever view was clicked, the same activity is finished.
        activity.finish();
    }
}
