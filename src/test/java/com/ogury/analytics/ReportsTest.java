/*
 * Checks that Logger.log holds exception reports until ListenerRunnable posts them to the log URL
 * and then tells its listener. Also checks that the listener is told at once when nothing is
 * pending or no Logger exists.
 */
package com.ogury.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the anonymous listener bump a count that the test reads.
     */
    private final int[] told = new int[1];
    private final Listener listener = new Listener() {
        @Override
        public void onComplete() {
            told[0]++;
        }
    };
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loggedExceptionsReachLogUrlThenListenerIsTold() throws Exception {
        // Two empty 200 responses are queued, because each report is expected in its own request.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        Logger.instance = new Logger(app);
        Logger.log(new IOException("disk full"), 1);
        Logger.log(new IllegalStateException("bad state"), 1);
        // Both reports are held, not sent, until ListenerRunnable runs.
        assertEquals(2, Logger.instance.pendingCount);
        new ListenerRunnable(listener).run();
        // run() returns before the uploads finish, so the listener has not been told yet. The wait
        // below ends once it is told, and the final check shows it stays at one.
        assertEquals(0, told[0]);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return told[0] == 1;
            }
        });
        // Reports may arrive in either order, so they are compared as a set of "class|message"
        // strings.
        Set<String> got = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertTrue(request.getPath().startsWith("/log"));
            JSONArray array = new JSONArray(request.getBody().readUtf8());
            assertEquals(1, array.length());
            JSONObject report = array.getJSONObject(0);
            got.add(report.getString(ErrorReportTask.KEY_ERROR_CLASS) + "|"
                    + report.getString(ErrorReportTask.KEY_ERROR_MESSAGE));
        }
        // The expected message is the class name, " : ", then the exception's own message.
        assertEquals(new HashSet<>(Arrays.asList(
                "java.io.IOException|java.io.IOException : disk full",
                "java.lang.IllegalStateException|java.lang.IllegalStateException : bad state")), got);
        assertEquals(0, Logger.instance.pendingCount);
        assertEquals(1, told[0]);
    }

    @Test
    public void listenerToldAtOnceWithNothingPendingOrNoLogger() {
        Logger.instance = new Logger(app);
        new ListenerRunnable(listener).run();
        assertEquals(1, told[0]);
        Logger.instance = null;
        // With Logger.instance null the listener is still told. Neither case sends any request to
        // the server.
        new ListenerRunnable(listener).run();
        assertEquals(2, told[0]);
        assertEquals(0, server.getRequestCount());
    }
}
