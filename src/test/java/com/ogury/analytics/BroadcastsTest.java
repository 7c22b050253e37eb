/*
 * Checks under Robolectric that the manifest's system-broadcast receivers each put their code into
 * the shared EventQueue, that SBActivity finishes 100 ms after resume or on a tap, and that
 * SdkType keeps its value across instances. Each test first calls TestSupport.reset so statics
 * left by an earlier test don't leak in.
 */
package com.ogury.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.ogury.analytics.activity.SBActivity;
import com.ogury.analytics.internal.SdkType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    // Robolectric registers the manifest's receivers by action only, so no package data goes with the intent.
    @Test
    public void eachSystemBroadcastQueuesItsCode() throws Exception {
        // The eight actions match the eight expected codes below. The check only asks that the set
        // of queued codes contains them all, so arrival order and extra codes don't matter.
        String[] actions = {"android.intent.action.BOOT_COMPLETED", "android.bluetooth.adapter.action.STATE_CHANGED",
                "android.telephony.action.CARRIER_CONFIG_CHANGED", "android.intent.action.EVENT_REMINDER",
                "android.app.action.NEXT_ALARM_CLOCK_CHANGED", "android.intent.action.PACKAGE_FULLY_REMOVED",
                "android.intent.action.TIME_SET", "android.intent.action.USER_PRESENT"};
        for (String action : actions) {
            app.sendBroadcast(new Intent(action));
        }
        final Set<Object> expected = new HashSet<Object>(Arrays.asList(302, 303, 304, 305, 306, 307, 308, 400));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Set<Object> codes = new HashSet<>();
                // Iterates while holding the queue instance's lock, because receivers may add
                // events from another thread. waitFor repeats this check for up to 10 s.
                synchronized (EventQueue.instance) {
                    for (PayloadData event : EventQueue.instance.events) {
                        codes.add(((EventPayload) event).value);
                    }
                }
                return codes.containsAll(expected);
            }
        });
    }

    @Test
    public void sbActivityFinishes100MsAfterResumeOrOnATap() {
        SBActivity activity = Robolectric.buildActivity(SBActivity.class).create().start().resume().get();
        // After 99 ms the delayed finish is not yet due; the next 1 ms reaches 100 ms. This checks
        // the boundary from both sides.
        ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());

        // setup() drives the activity through to resume. The click then goes to the first child of
        // the content view.
        SBActivity tapped = Robolectric.buildActivity(SBActivity.class).setup().get();
        ((ViewGroup) tapped.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void sdkTypeIsKeptAcrossInstances() {
        // A fresh SdkType reads back 2, so the value is kept outside the instance rather than in a
        // field.
        new SdkType(app).setType(2);
        assertEquals(2, new SdkType(app).getType());
    }
}
