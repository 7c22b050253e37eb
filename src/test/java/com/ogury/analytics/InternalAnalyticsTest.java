/*
 * Checks InternalAnalytics.start against a MockWebServer: the app id travels as a query parameter,
 * the first posted line carries code 300, and a consent change after a double start refreshes
 * ConsentProvider and posts 501 once. awaitRun waits for exactly one request and an idle
 * SyncManager before taking that request. codes turns the newline-separated body into the list of
 * each line's value.
 */
package com.ogury.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ogury.analytics.internal.InternalAnalytics;
import com.ogury.core.internal.OguryEventBuses;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalAnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
        // Each test expects a single run, so one "{}" response is enqueued per test.
        server.enqueue(new MockResponse().setBody("{}"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecordedRequest awaitRun() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequestCount() == 1 && SyncManager.getInstance(app).state.get() == 0;
            }
        });
        return server.takeRequest();
    }

    private static List<Object> codes(RecordedRequest request) throws Exception {
        List<Object> codes = new ArrayList<>();
        // Each body line is one JSON object and must hold the value key, or JSONObject.get throws
        // and the test fails.
        for (String line : request.getBody().readUtf8().split("\n")) {
            codes.add(new JSONObject(line).get(PayloadWriterTwentyTwo.KEY_VALUE));
        }
        return codes;
    }

    @Test
    public void startSendsTheAppIdAndCode300AndEndsTheRun() throws Exception {
        InternalAnalytics.start(app, "app-1", new OguryEventBuses());
        RecordedRequest request = awaitRun();
        assertEquals("app-1", request.getRequestUrl().queryParameter(SdkInfoMapFiller.KEY_APP_ID));
        assertEquals(300, codes(request).get(0));
    }

    @Test
    public void consentChangeRefreshesConsentAndSends501Once() throws Exception {
        // commit writes synchronously, so the TC string is in the default preferences before start
        // reads consent.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ConsentProvider.KEY_TC_STRING, "tc-string").commit();
        OguryEventBuses eventBuses = new OguryEventBuses();
        InternalAnalytics.start(app, "app-1", eventBuses);
        // A second start on the same buses must not produce a second 501. Equal first and last
        // index means it appears at most once, and the next check rules out its absence.
        InternalAnalytics.start(app, "app-1", eventBuses);
        eventBuses.getBroadcast().dispatch("CM-consent-change", "updated");
        List<Object> codes = codes(awaitRun());
        assertEquals("tc-string", ConsentProvider.getInstance(app).consentString);
        assertEquals(codes.indexOf(501), codes.lastIndexOf(501));
        // Index 2 fixes 501 as the third line of the body.
        assertEquals(2, codes.indexOf(501));
    }
}
