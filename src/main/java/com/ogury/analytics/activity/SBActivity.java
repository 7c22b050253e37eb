/*
 * Shows a full-screen, transparent, clickable layout with no title bar, then closes itself about
 * 100 milliseconds after each resume, or sooner when a tap reaches ActivityDismisser. The handler
 * created in onCreate is the one onResume later uses to post that delayed finish.
 */
package com.ogury.analytics.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ogury.analytics.ActivityDismisser;

public class SBActivity extends Activity {

    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature must run before any content is added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        handler = new Handler();
        final LinearLayout lLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lLayout.setLayoutParams(params);
        lLayout.setBackgroundColor(Color.TRANSPARENT);
        lLayout.setClickable(true);
        lLayout.setOnClickListener(new ActivityDismisser(this));
        setContentView(lLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transparent activity closes itself shortly after being shown
        try {
            // The finish is posted rather than called directly, so onResume returns first. Each
            // resume posts a fresh 100 ms finish, and any exception from posting is swallowed so
            // resume still completes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100L);
        } catch (final Exception e) {
        }
    }
}
