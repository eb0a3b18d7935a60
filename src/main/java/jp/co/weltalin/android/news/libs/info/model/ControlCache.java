/*
 * Keeps the control API response as Gson JSON in the cache preferences, together with the time it
 * was saved, and tells callers whether that save is recent enough to skip another request.
 * cacheResponse writes the JSON and the timestamp in one step, so getCachedResponse and
 * isCacheFresh both read from the same save.
 */
package jp.co.weltalin.android.news.libs.info.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.info.data.ControlResponseData;
import jp.co.weltalin.android.news.libs.tools.Preferences;

public class ControlCache {
    // GET通信をする最低間隔
    private static final long INTERVAL_BETWEEN_GET_REQUEST_MS = 1000 * 60 * 5; // 5分

    /**
     * 最終取得から時間の経過が少ないかどうか
     */
    public static boolean isCacheFresh(@NonNull final Context context) {
        long cacheTime = getLastGetRequestTime(context);
        // abs also counts a saved time that lies in the future (clock set back) by its distance.
        // Example: a save 3 minutes ago gives 180000, under 300000, so the cache is fresh; with no
        // save the time reads 0, the distance is the whole epoch time, so the cache is stale.
        long sub = Math.abs(System.currentTimeMillis() - cacheTime);
        return sub < INTERVAL_BETWEEN_GET_REQUEST_MS;
    }

    @Nullable
    public static ControlResponseData getCachedResponse(@NonNull final Context context) {
        String json = getCachedResponseJson(context);
        if (json == null) {
            return null;
        }
        // Returns null only when nothing has been saved yet; otherwise each call builds a new
        // object from the stored JSON.
        return new Gson().fromJson(json, ControlResponseData.class);
    }

    public static void cacheResponse(@NonNull final Context context,
                                     @NonNull final ControlResponseData response) {
        String json = new Gson().toJson(response);
        savePreferences(context, json);
    }

    // 前回のGET通信時間
    private static long getLastGetRequestTime(Context context){
        return getPreferencesUnite(context).getLong(
                    PreferenceKeys.CacheKeys.cacheTimeControlKey, 0);
    }

    private static Preferences getPreferencesUnite(Context context){
        return new Preferences(context, PreferenceNames.cacheName);
    }

    private static String getCachedResponseJson(Context context) {
        return getPreferencesUnite(context).getString(
                PreferenceKeys.CacheKeys.cacheDataControlKey, null);
    }

    private static void savePreferences(Context context, String json) {
        Preferences preferences = getPreferencesUnite(context);
        preferences.putString(PreferenceKeys.CacheKeys.cacheDataControlKey, json);
        preferences.putLong(PreferenceKeys.CacheKeys.cacheTimeControlKey,
                System.currentTimeMillis());
    }
}
