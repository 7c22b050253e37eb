/*
 * Drives full sync runs against a MockWebServer. Its dispatcher answers requests carrying query
 * parameters with the JSON in answer, and for every other request snapshots the module's cache
 * directory. Tests trigger a run with an event code and wait for SyncManager's state to return to
 * 0. They then inspect event files written by scheduled jobs and bodies posted to /log and /data.
 * posted drains recorded requests, gunzipping bodies that begin with the gzip magic bytes, until
 * one matches a path and a substring.
 */
package com.ogury.analytics;

import static com.ogury.analytics.ParsedResponse.KEY_CACHE_ENABLED;
import static com.ogury.analytics.ParsedResponse.KEY_ENDPOINT;
import static com.ogury.analytics.ParsedResponse.KEY_EVENT_TYPES;
import static com.ogury.analytics.ParsedResponse.KEY_FILE_NAME;
import static com.ogury.analytics.ParsedResponse.KEY_SESSION_ID;
import static com.ogury.analytics.ParsedResponse.KEY_SOURCE_IDS;
import static com.ogury.analytics.ParsedResponse.KEY_TASKS;
import static com.ogury.analytics.ParsedResponse.KEY_TASK_DELAY;
import static com.ogury.analytics.ParsedResponse.KEY_TASK_ID;
import static com.ogury.analytics.ParsedResponse.KEY_TRACKING_ENABLED;
import static com.ogury.analytics.ParsedResponse.KEY_TYPE_IDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> cached = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * volatile because the dispatcher reads it on the server's thread while the test thread sets
     * it.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Only a request with query parameters gets the configured answer. Every other
                // request gets an empty 200 and records the cache directory's file names as they
                // are at that moment.
                if (r.getRequestUrl().querySize() > 0) {
                    return new MockResponse().setBody(answer);
                }
                cached.addAll(Arrays.asList(new SyncStorage(app).getCacheDir().list()));
                return new MockResponse();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String response(JSONObject o, JSONArray tasks) throws Exception {
        // Every answer turns tracking on, allows event type 4, sets session "s1" and a non-empty
        // endpoint. Callers add the tasks and any extra keys.
        return o.put(KEY_ENDPOINT, "x").put(KEY_TRACKING_ENABLED, true).put(KEY_EVENT_TYPES, new JSONArray().put(4))
                .put(KEY_SESSION_ID, "s1").put(KEY_TASKS, tasks).toString();
    }

    private static JSONObject task(int id) throws Exception {
        // Each task gets a 1000 ms delay, which jobLines covers by idling the main looper for one
        // second.
        return new JSONObject().put(KEY_TASK_ID, id).put(KEY_TASK_DELAY, 1000);
    }

    private void run(int code) throws Exception {
        // Sending a code starts a run; the wait ends once SyncManager's state reads 0 again.
        DeviceInfo.sendEventCode(app, code);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SyncManager.instance.state.get() == 0;
            }
        });
    }

    private String jobLines(int type) throws Exception {
        // Idling one second lets the 1000 ms task delay fire. The wait then needs a non-empty file
        // and an AsyncTask pool with no active or queued work, so the write is complete before the
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final File file = new File(new SyncStorage(app).getEventsDir(), AnalyticsJob.EVENT_FILE + type);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.length() > 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        return new String(Uploader.read(file));
    }

    private String posted(String path, String part) throws Exception {
        // takeRequest with a zero timeout returns null once nothing is left. The loop therefore
        // consumes requests in arrival order and drops any that don't match.
        for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            Buffer b = r.getBody();
            String text = r.getPath() + " " + (b.size() > 1 && b.getByte(0) == 0x1f && b.getByte(1) == (byte) 0x8b
                    ? Okio.buffer(new GzipSource(b)).readUtf8() : b.readUtf8());
            if (text.startsWith(path + " ") && text.contains(part)) {
                return text;
            }
        }
        throw new AssertionError(path + " " + part + " not posted");
    }

    @Test
    public void jobLineReachesDataUrlNextRunAndRunsEndThemselves() throws Exception {
        // The shadowed telephony service supplies the carrier name that the type-4 job writes.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("carrier-x");
        String session = "\"" + SessionTracker.KEY_SESSION + "\":\"s1\"";
        answer = response(new JSONObject(), new JSONArray().put(task(4)));
        run(302);
        String line = jobLines(4);
        assertEquals("carrier-x", new JSONObject(line).get(CarrierPayloadWriter.KEY_CARRIER));
        // The first run's log post carries session "s1" from the answer.
        posted("/log", session);
        run(303);
        // On the next run the job file's line is posted to /data unchanged, and the file is then
        // deleted.
        assertEquals("/data " + line, posted("/data", ""));
        assertFalse(new File(new SyncStorage(app).getEventsDir(), AnalyticsJob.EVENT_FILE + 4).exists());
        posted("/log", session);
    }

    @Test
    public void cacheScanAndRescheduledTask() throws Exception {
        // Only "src1" gets a file in the app cache directory; "src2" has none.
        new File(app.getCacheDir(), "src1").createNewFile();
        answer = response(new JSONObject().put(KEY_CACHE_ENABLED, true).put(KEY_FILE_NAME, "f1").put(KEY_SOURCE_IDS,
                new JSONArray().put("src1").put("src2")).put(KEY_TYPE_IDS, new JSONArray().put(8)),
                new JSONArray().put(task(3)).put(task(3)));
        run(302);
        // The caching run's log post must hold the values 601, 101 and ["src1"]. The exact array
        // shows only the existing source is listed.
        String k = "\"" + PayloadWriterTwentyTwo.KEY_VALUE + "\":", cache = posted("/log", k + "601");
        assertTrue(cache, cache.contains(k + "101") && cache.contains(k + "[\"src1\"]"));
        // During an upload, the module's cache directory holds a file named from the prefix, "f1"
        // and the suffix.
        assertTrue(cached.toString(), cached.contains(FileNames.CACHE_PREFIX + "f1" + FileNames.CACHE_SUFFIX));
        // Task 3 appears twice in the answer, yet its event file holds a single line.
        assertEquals(1, jobLines(3).split("\n").length);
    }
}
