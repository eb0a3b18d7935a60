package beacon;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melbevia.util.AdLog;

/** Fires tracking beacons: one HTTP GET each, on a background thread, result only logged. */
public final class BeaconSender {
    private static final int TIMEOUT_MS = 20000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final SecureRandom RANDOM = new SecureRandom();

    private BeaconSender() {
    }

    /**
     * Requests url with the given headers. With needsRandom, a random "r" query parameter keeps
     * caches from answering a repeated beacon. Returns at once; nothing is sent without a context
     * or URL.
     */
    public static void send(Context context, String url, Map<String, String> headers, boolean needsRandom) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String target = needsRandom
                ? Uri.parse(url).buildUpon().appendQueryParameter("r", String.valueOf(RANDOM.nextDouble())).build().toString()
                : url;
        EXECUTOR.execute(() -> request(target, headers));
    }

    static int request(String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // drain so the connection can be reused
                    }
                }
            } else {
                AdLog.warn("beacon failed: HTTP " + code + " " + url);
            }
            return code;
        } catch (IOException | IllegalArgumentException | ClassCastException e) {
            AdLog.warnWithThrowable("beacon failed: " + url, e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
