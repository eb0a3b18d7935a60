/*
 * Reads the bundled analytics config into per-id logger settings, screen-name mappings and an
 * excluded-screen list, builds a Logger for each configured id, and creates or restores a
 * persistent random user id. The constructor fills instance settings plus three static
 * collections, and each collection is guarded by its own lock object. Launch and screen-name
 * tracking read those collections through the static getters. The static logger map is filled only
 * by the first construction that finds it empty. getLogger returns a new Logger for a known id and
 * otherwise one shared default logger per factory.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoggerFactory {
    /**
     * Held weakly, so the factory does not keep the Application reachable; getContext returns null
     * once it is cleared.
     */
    private WeakReference<Application> applicationRef = null;
    private Logger defaultLogger = null;
    /**
     * Keyed by logging id from the loggingids array; when an id repeats, the last entry wins.
     */
    private Map<String, LaunchCallback> loggerConfigs = new HashMap();
    /**
     * Maps a screen identifier to the name to report, filled from set_screen_name.
     */
    private static Map<String, String> loggers = new HashMap();
    private static ArrayList<String> excludedScreens = new ArrayList<>();
    /**
     * Shared by all instances: each configured Logger mapped to its auto-logging switches.
     */
    private static Map<Logger, AutoLogging> loggerMap = new HashMap();
    private static final Object loggersLock = new Object();
    private static final Object screenNamesLock = new Object();
    private static final Object excludedScreensLock = new Object();

    LoggerFactory(Application application) {
        // A null Application is only logged; construction goes on, and getContext then yields
        // null.
        if (application == null) {
            DebugLog.logDebug("Applicationクラスがnullです。正常なログが送信できません。");
        }
        this.applicationRef = new WeakReference<>(application);
        try {
            Context context = getContext();
            if (context == null) {
                // This return leaves the constructor, so both the config and the user-id step
                // below are skipped.
                return;
            }
            JSONObject logConfig = JsonFileStore.readConfigJson(context, "yahoo-analytics.json");
            if (logConfig != null) {
                if (logConfig.has("loggingids")) {
                    JSONArray loggerConfigs = logConfig.getJSONArray("loggingids");
                    for (int i = 0; i < loggerConfigs.length(); i++) {
                        JSONObject loggerConfigJson = loggerConfigs.getJSONObject(i);
                        LaunchCallback loggerConfig = ApproachEventTracker.parseLaunchCallback(loggerConfigJson);
                        this.loggerConfigs.put(loggerConfig.getId(), loggerConfig);
                    }
                }
                if (logConfig.has("external_organization")) {
                    // A missing key sets the flag to false, so a value left by an earlier
                    // construction is reset.
                    AdLoader.setExternalOrganization(logConfig.getBoolean("external_organization"));
                } else {
                    AdLoader.setExternalOrganization(false);
                }
                if (logConfig.has("auto_logging_common")) {
                    JSONObject autoLoggingJson = logConfig.getJSONObject("auto_logging_common");
                    synchronized (screenNamesLock) {
                        if (autoLoggingJson.has("set_screen_name")) {
                            JSONArray screenNamesArray = autoLoggingJson.getJSONArray("set_screen_name");
                            for (int i2 = 0; i2 < screenNamesArray.length(); i2++) {
                                JSONObject screenNameJson = screenNamesArray.getJSONObject(i2);
                                // Entries build up across constructions, and a later duplicate key
                                // replaces the earlier value.
                                loggers.putAll(ApproachEventTracker.parseScreenNames(screenNameJson));
                            }
                        }
                    }
                    synchronized (excludedScreensLock) {
                        if (autoLoggingJson.has("exclude_screen")) {
                            JSONArray screenNamesArray2 = autoLoggingJson.getJSONArray("exclude_screen");
                            for (int i3 = 0; i3 < screenNamesArray2.length(); i3++) {
                                String excludedScreenName = screenNamesArray2.getString(i3);
                                // Each construction appends its entries to the shared list.
                                excludedScreens.add(excludedScreenName);
                            }
                        }
                    }
                }
                if (logConfig.has("screen_name")) {
                    DebugLog.logMessage("設定ファイルに \"screen_name\" は使用出来なくなりました。\"auto_logging_common\" を指定し、\"set_screen_name\" を使用してください。");
                }
            }
            synchronized (loggersLock) {
                // Built once per process, so a later factory with other settings leaves the map
                // unchanged.
                if (loggerMap.size() == 0) {
                    for (Map.Entry<String, LaunchCallback> config : this.loggerConfigs.entrySet()) {
                        loggerMap.put(getLogger(config.getKey()), config.getValue().getAutoLogging());
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.logMessage("設定ファイルが読み込めません。設定ファイルが正しいファイル名で配置されているか確認してください。");
            DebugLog.logThrowable(e);
        } catch (JSONException e2) {
            DebugLog.logMessage("設定ファイルのJSONフォーマットが正しくありません。設定ファイルが正しいJSONで記述されているかを確認してください。");
            DebugLog.logThrowable(e2);
        }
        // Reuses the stored aui so the id stays the same across launches. When none is stored, a
        // new random UUID is saved with apply, which writes in the background.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String aui = pref.getString("aui", null);
        if (aui == null) {
            aui = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("aui", aui);
            editor.apply();
        }
        AdLoader.setAui(aui);
    }

    @Nullable
    private Context getContext() {
        WeakReference<Application> weakReference = this.applicationRef;
        if (weakReference == null) {
            return null;
        }
        Application application = weakReference.get();
        if (application == null) {
            return null;
        }
        return application.getApplicationContext();
    }

    static List<String> getExcludedScreens() {
        List<String> screens;
        synchronized (excludedScreensLock) {
            // A non-empty list is returned as the live shared object, so callers see later
            // additions; an empty one is replaced by a fresh list.
            if (excludedScreens.size() == 0) {
                screens = new ArrayList<>();
            } else {
                screens = excludedScreens;
            }
        }
        return screens;
    }

    static Map<Logger, AutoLogging> getLoggers() {
        Map<Logger, AutoLogging> loggerMap2;
        synchronized (loggersLock) {
            // As with the other getters, the shared map itself is returned unless it is empty.
            if (loggerMap.size() == 0) {
                loggerMap2 = new HashMap<>();
            } else {
                loggerMap2 = loggerMap;
            }
        }
        return loggerMap2;
    }

    static Map<String, String> getScreenNames() {
        Map<String, String> loggers2;
        synchronized (screenNamesLock) {
            if (loggers.size() == 0) {
                loggers2 = new HashMap<>();
            } else {
                loggers2 = loggers;
            }
        }
        return loggers2;
    }

    synchronized Logger getLogger(String loggerId) {
        if (loggerId == null) {
            loggerId = "";
        }
        // Null, empty and unknown ids fall back to the default logger; a known id gets a new
        // Logger on each call.
        if (!"".equals(loggerId) && !this.loggerConfigs.isEmpty() && this.loggerConfigs.containsKey(loggerId)) {
            return new Logger(this.loggerConfigs.get(loggerId).getPropertyId(), loggerId, getContext());
        }
        // Created lazily once per factory, and the warning is logged only on that first creation.
        if (this.defaultLogger == null) {
            DebugLog.logMessage("トラッキングIDが不正です。正常なログが送信できません。");
            this.defaultLogger = new Logger(getContext());
        }
        return this.defaultLogger;
    }
}
