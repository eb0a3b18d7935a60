// Stands in for the analytics SDK core (jp.co.weltalin.android.yas.core), an in-house SDK that is not
// in this repository: a small working replacement with only the members the analytics plugin calls.
package jp.co.weltalin.android.yas.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide sender of analytics hits. Each hit is posted on a background thread as one JSON
 * object ({@code {"propertyId", "type", "logId", "hit": {...}}}) to the endpoint: the system property
 * {@link #ENDPOINT_PROPERTY}, else {@link #DEFAULT_ENDPOINT}. A failed post (nothing listening,
 * non-2xx status, bad JSON) is dropped quietly.
 */
public final class CoreLogger {
    public static final String ENDPOINT_PROPERTY = "yas.core.endpoint";
    public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:18080/yas";
    private static final int TIMEOUT_MILLIS = 5000;

    private static final CoreLogger INSTANCE = new CoreLogger();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "yas-core-sender");
        thread.setDaemon(true);
        return thread;
    });

    private CoreLogger() {
    }

    public static CoreLogger getInstance() {
        return INSTANCE;
    }

    /** Name this core reports in the hits of its extensions. */
    public String getSdkName() {
        return "YASCore";
    }

    /** Version this core reports in the hits of its extensions. */
    public String getSdkVersion() {
        return "1.0.0-local";
    }

    /**
     * Queues one hit for sending.
     *
     * @param propertyId the logging property the hit belongs to (may be null)
     * @param type       the kind of log ("ya" for the plugin's hits, "yas_useractionpool" for user actions)
     * @param logId      the logging id or the action's id (may be null)
     * @param json       the hit's parameters as a JSON object string
     */
    public void sendLog(String propertyId, String type, String logId, String json) {
        final String body;
        try {
            JSONObject payload = new JSONObject();
            payload.put("propertyId", propertyId);
            payload.put("type", type);
            payload.put("logId", logId);
            payload.put("hit", new JSONObject(json));
            body = payload.toString();
        } catch (JSONException | NullPointerException e) {
            return;
        }
        executor.execute(() -> post(endpoint(), body));
    }

    private static String endpoint() {
        String url = System.getProperty(ENDPOINT_PROPERTY);
        return url == null || url.isEmpty() ? DEFAULT_ENDPOINT : url;
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) {
                        // drain so the connection can be reused
                    }
                }
            }
        } catch (Exception ignored) {
            // Sending is best effort; the hit is dropped.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
