/*
 * Keeps cached experiments keyed by experiment ID in a concurrent map and saves the whole map as
 * one JSON array string. In that string, each element's "experiment_id" holds the key and its
 * "cache_experiment" holds the JSON form that CacheExperiment produces. Neither direction throws:
 * callers get an empty or partial map, or a null string, on failure.
 */
package jp.co.weltalin.android.mfn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class CacheExperiments extends ConcurrentHashMap<String, CacheExperiment> {
    static final String KEY_EXPERIMENT_ID = "experiment_id";
    static final String KEY_CACHE_EXPERIMENT = "cache_experiment";

    @NonNull
    static CacheExperiments fromJsonString(@NonNull String jsonString) {
        CacheExperiments cacheExperiments = new CacheExperiments();
        try {
            JSONArray array = new JSONArray(jsonString);

            for (int i = 0, limit = array.length(); i < limit; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String experimentsId = jsonObject.optString(KEY_EXPERIMENT_ID);
                JSONObject jsonExperiment = jsonObject.optJSONObject(KEY_CACHE_EXPERIMENT);
                // Elements with an empty ID or no nested object are skipped. A later element with
                // the same ID replaces an earlier one, and an unparsable nested object is still
                // stored, as CacheExperiment's placeholder.
                if(experimentsId != null && !"".equals(experimentsId) && jsonExperiment != null) {
                    cacheExperiments.put(experimentsId, CacheExperiment.fromJson(jsonExperiment));
                }
            }
        } catch (Exception e) {
            // Entries put before the failing element are kept, so an array whose second element is
            // invalid still returns a map holding the first.
            DebugLog.logInfoThrowable("キャッシュデータが不正なフォーマットでした", e);
        }
        return cacheExperiments;
    }

    @Nullable
    static String toJsonString(@NonNull CacheExperiments cacheExperiments) {
        try {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, CacheExperiment> entry : cacheExperiments.entrySet()) {
                String key = entry.getKey();
                CacheExperiment cacheExperiment = entry.getValue();
                JSONObject jsonExperiment = CacheExperiment.toJson(cacheExperiment);
                // An entry whose CacheExperiment.toJson returned null is dropped instead of
                // failing the whole array.
                if(key != null && !"".equals(key) && jsonExperiment != null) {
                    JSONObject aJsonObject = new JSONObject();
                    aJsonObject.put(KEY_EXPERIMENT_ID, key);
                    aJsonObject.put(KEY_CACHE_EXPERIMENT, jsonExperiment);
                    array.put(aJsonObject);
                }
            }
            return array.toString();
        } catch (Exception e) {
            DebugLog.logInfoThrowable("キャッシュデータが不正なフォーマットでした", e);
        }
        return null;
    }
}
