/*
 * Shared test helpers. reset puts the module's static singletons back to a fresh state and the
 * environment to "prod". waitFor polls a condition while draining the main looper. startServer
 * starts a MockWebServer, points the log and data URLs at it, and makes the shadowed network a
 * connected Wi-Fi one.
 */
package com.ogury.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ogury.analytics.internal.InternalAnalytics;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helpers: clears the module's statics, waits on the main looper, starts the server stand-in.
 */
public final class TestSupport {

    public static void reset() {
        SyncManager.instance = null;
        Logger.instance = null;
        // EventQueue gets a new instance rather than null, because tests read
        // EventQueue.instance.events directly.
        EventQueue.instance = new EventQueue();
        InternalAnalytics.eventBuses = null;
        ConsentProvider.instance = null;
        AppSettings.ENVIRONMENT = "prod";
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 tries with 20 ms sleeps give the 10 s limit. The looper is idled before each check
        // so main-thread posts and callbacks run.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met within 10 s");
    }

    public static MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        AppSettings.LOG_URL = server.url("/log").toString();
        AppSettings.DATA_URL = server.url("/data").toString();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi, which runs report as "wifi" in the
        // request query.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }
}
