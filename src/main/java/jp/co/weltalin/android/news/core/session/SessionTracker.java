/*
 * A single shared instance, made on the first getInstance call, holds the open session's start
 * time; start() sets it and stop() logs the time since then once and clears it.
 */
package jp.co.weltalin.android.news.core.session;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;

import app.logging.CustomLogBuilder;

/** Measures how long the top screen stays in front and logs each session's length when it ends. */
public class SessionTracker {
    private static SessionTracker instance;
    private final CustomLogBuilder logBuilder = new CustomLogBuilder("YOUR_HIERARCHY_ID");
    private long startTime = 0L;

    private SessionTracker() {
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // Zero marks no open session, so a stop without a start, or a second stop, logs nothing.
        if (startTime == 0L) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // Whole seconds by integer division: 90,500 ms since start logs "90".
        data.put("seconds", String.valueOf((SystemClock.elapsedRealtime() - startTime) / 1000));
        logBuilder.sendEvent("session", data);
        startTime = 0L;
    }
}
