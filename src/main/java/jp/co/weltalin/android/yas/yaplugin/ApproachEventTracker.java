/*
 * Parses two parts of the analytics config JSON into plain values. One "loggingids" entry becomes
 * a LaunchCallback, and one "set_screen_name" object becomes a map from class name to screen name.
 * A missing required value throws JSONException to the caller instead of skipping the entry.
 */
package jp.co.weltalin.android.yas.yaplugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 設定ファイル（yahoo-analytics.json）の各要素の解析。
 * <pre>
 * "loggingids": [{"id": "...", "propertyid": "...", "auto_logging": {"app_launch": true, "screen_view": true}}]
 * "auto_logging_common": {"set_screen_name": [{"画面のクラス名": "送信する画面名"}], "exclude_screen": ["画面のクラス名"]}
 * </pre>
 */
class ApproachEventTracker {

    private ApproachEventTracker() {
    }

    /**
     * "loggingids" の1件を解析する。"id" は必須。"auto_logging" が無い、または項目が無いときは自動ログ無し。
     */
    static LaunchCallback parseLaunchCallback(JSONObject json) throws JSONException {
        String id = json.getString("id");
        // Gives null when "propertyid" is absent, so a LaunchCallback can carry a null property
        // id.
        String propertyId = json.optString("propertyid", null);
        AutoLogging autoLogging = new AutoLogging();
        JSONObject autoLoggingJson = json.optJSONObject("auto_logging");
        if (autoLoggingJson != null) {
            autoLogging.setAppLaunch(autoLoggingJson.optBoolean("app_launch", false));
            autoLogging.setScreenView(autoLoggingJson.optBoolean("screen_view", false));
        }
        return new LaunchCallback(id, propertyId, autoLogging);
    }

    /**
     * "set_screen_name" の1件を解析する。キーは画面のクラス名、値は送信する画面名。
     */
    static Map<String, String> parseScreenNames(JSONObject json) throws JSONException {
        Map<String, String> names = new HashMap<>();
        Iterator<String> keys = json.keys();
        // Each key becomes one map entry. getString turns a number or boolean into its text, so
        // such values are accepted. The HashMap does not keep the order of the entries.
        while (keys.hasNext()) {
            String key = keys.next();
            names.put(key, json.getString(key));
        }
        return names;
    }
}
