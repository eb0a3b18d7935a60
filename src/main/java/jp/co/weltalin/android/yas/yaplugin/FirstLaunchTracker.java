/*
 * Sends a one-time app-launch timing log to each logger that has app-launch logging on, and checks
 * a marker JSON file in app storage to decide whether this is the app's first launch. A caller
 * sets the start time with setLaunchTimestamp and then calls sendLaunchLogs with the end time. The
 * static initialized flag makes every later call return at once. The first check writes the
 * timestamp, OS version and app version, so later launches read the file back as not first.
 * getInstance separately holds a lazily created LifecycleTracker.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class FirstLaunchTracker {
    private static long launchTimestamp;
    private static volatile LifecycleTracker instance;
    private static boolean initialized;

    /**
     * Creates the tracker on the first call and hands back that same object on later calls.
     */
    static LifecycleTracker getInstance() {
        if (instance == null) {
            instance = new LifecycleTracker();
        }
        return instance;
    }

    static void sendLaunchLogs(long timestamp, Application application) {
        // The flag is set only after the loop, so a second call in the same process sends nothing.
        if (initialized) {
            return;
        }
        // The returned object is not kept; the call runs before the logger map is read.
        LoggerManager.getInstance(application);
        Map<Logger, AutoLogging> loggers = LoggerFactory.getLoggers();
        Boolean firstLaunch = null;
        for (Map.Entry<Logger, AutoLogging> entry : loggers.entrySet()) {
            if (entry.getValue().getAppLaunch()) {
                // isFirstLaunch writes the marker file on its first call, so it is evaluated once
                // and the same result is sent to every app-launch logger.
                if (firstLaunch == null) {
                    firstLaunch = isFirstLaunch(application.getApplicationContext());
                }
                // launchTimestamp is still 0 unless setLaunchTimestamp ran before this call.
                entry.getKey().sendLaunchTiming(firstLaunch, launchTimestamp, timestamp);
            }
        }
        initialized = true;
    }

    // Stores the first launch info when none has been recorded yet.
    private static boolean isFirstLaunch(Context context) {
        if (JsonFileStore.exists(context, "first-launch.json")) {
            JSONObject json = JsonFileStore.readJson(context, "first-launch.json");
            // A file that cannot be parsed (null) counts as not first and is left as is. A
            // readable file without the key is overwritten and counts as first.
            if (json == null || json.has("firstLaunch")) {
                return false;
            }
            saveFirstLaunchInfo(context);
            return true;
        }
        saveFirstLaunchInfo(context);
        return true;
    }

    private static void saveFirstLaunchInfo(Context context) {
        try {
            JSONObject firstLaunchInfo = new JSONObject();
            // Stored in whole seconds, e.g. 12345678 ms becomes 12345.
            firstLaunchInfo.put("ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
            firstLaunchInfo.put("osver", Build.VERSION.RELEASE);
            firstLaunchInfo.put("appver", AdLoader.getAppVersion(context));
            JSONObject data = new JSONObject();
            data.put("firstLaunch", firstLaunchInfo);
            JsonFileStore.writeJson(context, "first-launch.json", data);
        } catch (JSONException e) {
            DebugLog.logDebug("初回起動情報が正しいJSON形式ではありません。");
            DebugLog.logThrowable(e);
        }
    }

    static void setLaunchTimestamp(long timestamp) {
        launchTimestamp = timestamp;
    }
}
