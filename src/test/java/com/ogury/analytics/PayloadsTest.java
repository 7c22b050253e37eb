/*
 * Runs EventSendTask on single events and checks the bytes handed to its callback. A known event
 * gives one JSON line with its type, timestamp and event-specific fields. An EventPayload with an
 * unsuitable type gives null bytes. Outside the "prod" environment the line is AES/CBC ciphered
 * and Base64 encoded. send wraps the task, waits for the callback and maps null bytes to a null
 * result.
 */
package com.ogury.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.os.AsyncTask;

import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EventSendTask: one JSON line per event, null on a mismatch, ciphered outside prod. */
@RunWith(RobolectricTestRunner.class)
public class PayloadsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void eventsGiveOneJsonLine() throws Exception {
        Location location = new Location("gps");
        location.setLatitude(48.5);
        location.setAccuracy(12.6f);
        // Each row is an event followed by key/value pairs to find in its JSON. The inner loop
        // walks those pairs two at a time, starting at index 1.
        Object[][] cases = {
                {new SdkVersionEvent(1L, 7, "5.0.7"), SdkVersionKeys.VERSION_CODE, 7, SdkVersionKeys.VERSION_NAME, "5.0.7"},
                {new CarrierEvent(2L, "carrier"), CarrierKeys.CARRIER, "carrier"},
                {new LocationEvent(3L, location), LocationKeys.LATITUDE, 48.5, LocationKeys.ACCURACY, 13},
                {DeviceInfo.create(302), EventPayloadKeys.VALUE, 302},
        };
        for (Object[] c : cases) {
            PayloadData event = (PayloadData) c[0];
            JSONObject json = new JSONObject(send(event));
            assertEquals(event.getEventType(), json.getInt(JsonEventBuilder.KEY_TYPE));
            assertEquals(event.timestamp, json.getLong(JsonEventBuilder.KEY_TIMESTAMP));
            for (int i = 1; i < c.length; i += 2) {
                assertEquals(c[i + 1], json.get((String) c[i]));
            }
        }
    }

    @Test
    public void mismatchGivesNull() throws Exception {
        // Both type 3 and type 99 are rejected for a plain EventPayload, so the callback gets null
        // bytes and send returns null.
        assertNull(send(new EventPayload(3, 1L, "x")));
        assertNull(send(new EventPayload(99, 1L, "x")));
    }

    @Test
    public void cipherDecryptsToSameJson() throws Exception {
        CarrierEvent event = new CarrierEvent(5L, "carrier");
        String plain = send(event);
        // Setting ENVIRONMENT to anything but "prod" turns on the cipher. The finally block
        // restores it so later tests see plain lines.
        AppSettings.ENVIRONMENT = "test";
        try {
            String line = send(event);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Base64.getEncoder().encode(AppSettings.SECRET_KEY.getBytes()), "AES"),
                    new IvParameterSpec(AppSettings.IV.getBytes()));
            // The ciphered line is trimmed of its newline before Base64 decoding, and "\n" is
            // appended back to compare with the plain line.
            assertEquals(plain, new String(cipher.doFinal(Base64.getDecoder().decode(line.trim()))) + "\n");
        } finally {
            AppSettings.ENVIRONMENT = "prod";
        }
    }

    private static String send(PayloadData event) throws Exception {
        final AtomicReference<String> result = new AtomicReference<String>();
        new EventSendTask(RuntimeEnvironment.getApplication(), event, new EventSendTask.Callback() {
            public void onResult(PayloadData data, byte[] bytes) {
                // An empty string stands for null bytes, so the reference becomes non-null and the
                // wait ends in both cases.
                result.set(bytes == null ? "" : new String(bytes));
            }
        }).executeTask(AsyncTask.THREAD_POOL_EXECUTOR, false);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.get() != null;
            }
        });
        String line = result.get();
        // One line: the only newline ends it.
        assertEquals(line.length() - 1, line.indexOf('\n'));
        // An empty result has length 0 and indexOf -1, so it passes the single-line check and is
        // then returned as null.
        return line.isEmpty() ? null : line;
    }
}
