/*
 * Runs the module end to end once against a local MockWebServer. It starts InternalAnalytics with
 * an app id, fires a consent change on the broadcast bus, and waits until the server has one
 * request and SyncManager's state is back to 0. It then prints the request's method, path and body
 * and the final state. ShadowLog goes to stdout so the module's log lines appear with that output.
 */
package com.ogury.analytics;

import android.app.Application;

import com.ogury.analytics.internal.InternalAnalytics;
import com.ogury.core.internal.OguryEventBuses;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host app's part, run by the README's start command: starts the module against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        TestSupport.reset();
        final MockWebServer server = TestSupport.startServer();
        // One "{}" body is queued to answer the single request this run is expected to make.
        server.enqueue(new MockResponse().setBody("{}"));
        Application app = RuntimeEnvironment.getApplication();
        OguryEventBuses eventBuses = new OguryEventBuses();
        InternalAnalytics.start(app, "host-app-id", eventBuses);
        eventBuses.getBroadcast().dispatch("CM-consent-change", "updated");
        final SyncManager manager = SyncManager.getInstance(app);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring state 0 as well as one request means the run has finished, not just
                // sent, so the printed state is the settled one.
                return server.getRequestCount() == 1 && manager.state.get() == 0;
            }
        });
        RecordedRequest request = server.takeRequest();
        System.out.println("Server received: " + request.getMethod() + " " + request.getPath());
        System.out.println(request.getBody().readUtf8());
        System.out.println("SyncManager state: " + manager.state.get());
        server.shutdown();
    }
}
