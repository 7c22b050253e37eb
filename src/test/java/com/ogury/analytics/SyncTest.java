/*
 * Checks SyncManager runs through their visible effects: the events left in EventQueue once state
 * returns to 0, the request seen by MockWebServer, and values in the SDK preferences. It covers a
 * first run, the daily request cap, and a changed advertising id that clears the module's four
 * folders. folderFiles creates, or just lists, a file named "f" in each folder under the app files
 * dir.
 */
package com.ogury.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import com.ogury.analytics.internal.InternalAnalytics;
import com.ogury.core.internal.OguryEventBuses;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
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
public class SyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(SdkConstants.PREFS_NAME, 0);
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

    /**
     * Returns the codes still queued after the run ends, in queue order.
     */
    private List<Object> queueAfterRun() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SyncManager.instance.state.get() == 0;
            }
        });
        List<Object> codes = new ArrayList<>();
        for (PayloadData event : EventQueue.instance.events) {
            codes.add(((EventPayload) event).value);
        }
        return codes;
    }

    private List<File> folderFiles(boolean create) throws Exception {
        List<File> files = new ArrayList<>();
        for (String dir : new String[] {SyncStorage.DIR_EVENTS, SyncStorage.DIR_TRACKING, SyncStorage.DIR_TEMP,
                SyncStorage.DIR_CACHE}) {
            File file = new File(new File(app.getFilesDir(), dir), "f");
            if (create) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    @Test
    public void firstRunPostsTheQueuedCodesAndEndsIdle() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        InternalAnalytics.start(app, "app-id", new OguryEventBuses());
        // After a first run the queue holds 601 then 101, while 300 has moved into the posted
        // body.
        assertEquals(Arrays.<Object>asList(601, 101), queueAfterRun());
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("app-id", url.queryParameter(SdkInfoMapFiller.KEY_APP_ID));
        assertEquals(SdkInfoMapFiller.SDK_TYPE, url.queryParameter(SdkInfoMapFiller.KEY_SDK_TYPE));
        assertEquals("40032", url.queryParameter(SdkInfoMapFiller.KEY_SDK_VERSION_CODE));
        // "wifi" follows from the connected Wi-Fi network that TestSupport.startServer sets up.
        assertEquals("wifi", url.queryParameter(SdkInfoMapFiller.KEY_CONNECTION_TYPE));
        assertEquals(300, new JSONObject(request.getBody().readUtf8()).get(PayloadWriterTwentyTwo.KEY_VALUE));
        // The request counter in preferences goes from 0 to 1.
        assertEquals(1, prefs.getInt(SyncStorage.KEY_REQUEST_COUNT, 0));
    }

    @Test
    public void eleventhRunOfTheDayPostsNothingAndQueues500() throws Exception {
        // Today's day number is the current time divided by one day in milliseconds, floored. The
        // stored count of 10 therefore counts as today's, and a stored "{}" response is present
        // too.
        prefs.edit().putInt(SyncStorage.KEY_LAST_REQUEST_DAY, (int) Math.floor(System.currentTimeMillis() / 8.64E07F))
                .putInt(SyncStorage.KEY_REQUEST_COUNT, 10).putString(SyncStorage.KEY_RESPONSE, "{}").commit();
        DeviceInfo.sendEventCode(app, 302);
        // 302 is queued before the run, then 500 for the skipped request, then 601 and 101 as in a
        // normal run. The server sees no request.
        assertEquals(Arrays.<Object>asList(302, 500, 601, 101), queueAfterRun());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void changedAaidWipesTheFoldersAndANonJsonBodyEndsAfterTheWipe() throws Exception {
        // The stored AAID "old-id" is expected to differ from the one the run reads, which leads
        // to the folder wipe.
        prefs.edit().putString(SyncStorage.KEY_AAID, "old-id").commit();
        folderFiles(true);
        final List<File> leftAtUpload = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Records files still present when the upload arrives, then recreates them. An
                    // empty record shows the wipe happened before the upload.
                    leftAtUpload.addAll(folderFiles(false));
                    folderFiles(true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return new MockResponse().setBody("not json");
            }
        });
        DeviceInfo.sendEventCode(app, 302);
        assertEquals(Arrays.<Object>asList(601, 101), queueAfterRun());
        assertEquals(1, server.getRequestCount());
        assertEquals(new ArrayList<File>(), leftAtUpload);
        // Files recreated during the request are gone after the run too. So the non-JSON answer
        // also ends with the folders cleared, and the queue ends as in a normal run.
        assertEquals(new ArrayList<File>(), folderFiles(false));
    }
}
