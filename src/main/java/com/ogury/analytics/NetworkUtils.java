/*
 * Reads the state of the active network through ConnectivityManager and performs a blocking HTTP
 * POST that returns the response body as text. The two state checks share one lookup of the active
 * network. The post is independent of them and must run off the main thread, because it blocks on
 * the connection.
 */
package com.ogury.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Network state and the module's one HTTP POST. */
public class NetworkUtils {
    public static final String systemPropertyKey = "os.version";

    private static NetworkInfo info(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean hasNetworkConnection(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static String getConnectionType(Context context) {
        NetworkInfo info = info(context);
        // No active network, or one that is not connected, gives none. A connected Wi-Fi network
        // gives wifi, and any other connected type is reported as mobile.
        return info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Both timeouts are 15 seconds. A null header map adds no headers, and a null body sends an
     * empty one.
     */
    public static String post(String url, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = c.getOutputStream();
            out.write(body == null ? new byte[0] : body);
            out.close();
            int code = c.getResponseCode();
            // Any status outside 200 to 299, such as 404, throws an IOException naming the code
            // and the URL, so a returned string is always a successful body.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8. The finally block
            // disconnects on every path, including a thrown error.
            return text.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
