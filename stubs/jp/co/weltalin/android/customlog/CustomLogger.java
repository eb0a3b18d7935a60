// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * Process-wide logger: holds the configuration and the common data, buffers the entries that
 * {@link CustomLogSender} and {@link CustomLogPvRequest} produce, and posts them in batches as
 * JSON ({@code {"hierarchyId", "destination", "common", "entries": [...]}}) to the log endpoint.
 * <p>
 * The endpoint is the config value {@link #CONFIG_KEY_LOG_ENDPOINT}, else the system property
 * {@code customlog.endpoint}, else {@link #DEFAULT_ENDPOINT}. A failed post (nothing listening,
 * non-2xx status) is not reported; its entries go back to the buffer for the next flush.
 */
public final class CustomLogger {
    private static final String TAG = "CustomLogger";

    public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:18080/log";
    public static final String CONFIG_KEY_LOG_ENDPOINT = "CONFIG_KEY_LOG_ENDPOINT";
    public static final String CONFIG_KEY_APP_HIERARCHYID = "CONFIG_KEY_APP_HIERARCHYID";
    public static final String CONFIG_KEY_CUSTOMUSERAGENT = "CONFIG_KEY_CUSTOMUSERAGENT";
    public static final String CONFIG_KEY_MAX_DATABASE_BUFFER_ROWS = "CONFIG_KEY_MAX_DATABASE_BUFFER_ROWS";
    public static final String CONFIG_KEY_FLUSH_INTERVAL_SECONDS = "CONFIG_KEY_FLUSH_INTERVAL_SECONDS";
    public static final String CONFIG_KEY_LOG_DESTINATION_PRODUCTION = "CONFIG_KEY_LOG_DESTINATION_PRODUCTION";
    public static final String CONFIG_KEY_CONSOLE_LOG = "CONFIG_KEY_CONSOLE_LOG";
    public static final String CONFIG_KEY_COMPRESSION = "CONFIG_KEY_COMPRESSION";

    /** Oldest entries are dropped beyond this, so an unreachable endpoint cannot grow memory. */
    private static final int MAX_BUFFERED_ENTRIES = 1000;
    private static final int TIMEOUT_MILLIS = 5000;

    private static final CustomLogger INSTANCE = new CustomLogger();

    public static CustomLogger getInstance() {
        return INSTANCE;
    }

    private final Object lock = new Object();
    private final ArrayDeque<JSONObject> buffer = new ArrayDeque<>();
    private final Map<String, String> commonData = new LinkedHashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "customlog-sender");
        thread.setDaemon(true);
        return thread;
    });

    private volatile boolean started;
    private volatile String eiCookie;
    private Context appContext;
    private String endpoint = System.getProperty("customlog.endpoint", DEFAULT_ENDPOINT);
    private String hierarchyId = "";
    private String userAgent;
    private String destination = "production";
    private int maxBufferRows = 50;
    private long flushIntervalSeconds = 5;
    private boolean consoleLog;
    private boolean compression = true;

    private CustomLogger() {
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads the configuration and starts sending. Entries logged before start stay buffered and go
     * out with the first flush. A second call does nothing.
     */
    public void start(Context context, Properties config) {
        synchronized (lock) {
            if (started) {
                return;
            }
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            endpoint = config.getProperty(CONFIG_KEY_LOG_ENDPOINT, endpoint);
            hierarchyId = config.getProperty(CONFIG_KEY_APP_HIERARCHYID, hierarchyId);
            userAgent = config.getProperty(CONFIG_KEY_CUSTOMUSERAGENT, userAgent);
            destination = config.getProperty(CONFIG_KEY_LOG_DESTINATION_PRODUCTION, destination);
            maxBufferRows = Math.max(1, parseInt(config.getProperty(CONFIG_KEY_MAX_DATABASE_BUFFER_ROWS), maxBufferRows));
            flushIntervalSeconds = Math.max(0, parseInt(config.getProperty(CONFIG_KEY_FLUSH_INTERVAL_SECONDS), (int) flushIntervalSeconds));
            consoleLog = "1".equals(config.getProperty(CONFIG_KEY_CONSOLE_LOG));
            compression = !"0".equals(config.getProperty(CONFIG_KEY_COMPRESSION));
            started = true;
            if (flushIntervalSeconds > 0) {
                executor.scheduleWithFixedDelay(this::flush, flushIntervalSeconds, flushIntervalSeconds, TimeUnit.SECONDS);
            }
        }
        executor.execute(this::flush);
    }

    /** Adds a key/value sent with every batch; a null value removes the key. */
    public void setValueToCommonData(String key, String value) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            if (value == null) {
                commonData.remove(key);
            } else {
                commonData.put(key, value);
            }
        }
    }

    String getHierarchyId() {
        synchronized (lock) {
            return hierarchyId;
        }
    }

    Context getContext() {
        synchronized (lock) {
            return appContext;
        }
    }

    void setEICookie(String value) {
        eiCookie = value;
    }

    ScheduledExecutorService executor() {
        return executor;
    }

    /**
     * Buffers one entry. It is sent right away when immediate is set or the flush interval is 0,
     * otherwise once the buffer holds the configured number of rows or the interval elapses.
     */
    void enqueue(JSONObject entry, boolean immediate) {
        boolean flushNow;
        try {
            entry.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // "time" is a valid key, so put does not fail here.
        }
        synchronized (lock) {
            buffer.addLast(entry);
            while (buffer.size() > MAX_BUFFERED_ENTRIES) {
                buffer.removeFirst();
            }
            flushNow = started && (immediate || flushIntervalSeconds == 0 || buffer.size() >= maxBufferRows);
            if (consoleLog) {
                Log.d(TAG, entry.toString());
            }
        }
        if (flushNow) {
            executor.execute(this::flush);
        }
    }

    /** Posts everything buffered as one batch; on failure the entries are put back in front. */
    private void flush() {
        List<JSONObject> batch;
        JSONObject body = new JSONObject();
        String url;
        String agent;
        boolean gzip;
        synchronized (lock) {
            if (!started || buffer.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(buffer);
            buffer.clear();
            try {
                body.put("hierarchyId", hierarchyId);
                body.put("destination", destination);
                body.put("common", new JSONObject(commonData));
                body.put("entries", new JSONArray(batch));
            } catch (JSONException ignored) {
                // All keys are non-null strings, so put does not fail here.
            }
            url = endpoint;
            agent = userAgent;
            gzip = compression;
        }
        if (!post(url, agent, gzip, body.toString())) {
            synchronized (lock) {
                for (int i = batch.size() - 1; i >= 0; i--) {
                    buffer.addFirst(batch.get(i));
                }
                while (buffer.size() > MAX_BUFFERED_ENTRIES) {
                    buffer.removeFirst();
                }
            }
        }
    }

    private boolean post(String url, String agent, boolean gzip, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (agent != null && !agent.isEmpty()) {
                connection.setRequestProperty("User-Agent", agent);
            }
            String cookie = eiCookie;
            if (cookie != null && !cookie.isEmpty()) {
                connection.setRequestProperty("Cookie", "EI=" + cookie);
            }
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = gzip ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            return status >= 200 && status < 300;
        } catch (IOException | RuntimeException e) {
            // Nothing listening or a broken connection: stay quiet and retry with the next flush.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
