package jp.co.weltalin.android.mfn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request and response bodies of the experiment join API.
 * <pre>
 * request:  {"env": "Production", "experiment_ids": ["id", ...], "client": {...}, "headers": {...}}
 * response: {"results": [{"experiment_id": "id", "status": "200", "bucket_id": "a", ...}, ...]}
 * </pre>
 */
final class ExperimentJson {
    static final String KEY_ENV = "env";
    static final String KEY_EXPERIMENT_IDS = "experiment_ids";
    static final String KEY_CLIENT = "client";
    static final String KEY_HEADERS = "headers";
    static final String KEY_RESULTS = "results";

    /** Experiment ids the server accepts. */
    private static final Pattern ID_PATTERN = Pattern.compile("^[A-Z0-9a-z_/]+$");

    private ExperimentJson() {
    }

    /** Never null; a value that cannot be put is left out, and validate then rejects it. */
    @NonNull
    static JSONObject buildRequest(
            @NonNull Env env,
            @NonNull Map<String, String> headers,
            @NonNull List<String> experimentIds,
            @NonNull JSONObject clientInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ENV, env.name());
            json.put(KEY_EXPERIMENT_IDS, new JSONArray(experimentIds));
            json.put(KEY_CLIENT, clientInfo);
            json.put(KEY_HEADERS, new JSONObject(headers));
        } catch (Exception e) {
            DebugLog.logWarnThrowable("リクエストの作成に失敗しました", e);
        }
        return json;
    }

    /**
     * Returns the request when it has an env, a client object and at least one experiment id,
     * every id matching the accepted form; otherwise null.
     */
    @Nullable
    static JSONObject validate(@Nullable JSONObject request) {
        if (request == null || request.optString(KEY_ENV).isEmpty()
                || request.optJSONObject(KEY_CLIENT) == null) {
            return null;
        }
        JSONArray ids = request.optJSONArray(KEY_EXPERIMENT_IDS);
        if (ids == null || ids.length() == 0) {
            return null;
        }
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.optString(i, "");
            if (!ID_PATTERN.matcher(id).matches()) {
                DebugLog.logWarn("不正な実験IDです。id=" + id);
                return null;
            }
        }
        return request;
    }

    /**
     * The results of a join response, in the server's order; null when the body is not a
     * response object.
     */
    @Nullable
    static List<ExperimentResult> parseResults(@Nullable String response) {
        if (response == null || response.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(response).getJSONArray(KEY_RESULTS);
            List<ExperimentResult> results = new ArrayList<ExperimentResult>();
            for (int i = 0; i < array.length(); i++) {
                results.add(ExperimentResult.fromJson(array.optJSONObject(i)));
            }
            return results;
        } catch (Exception e) {
            DebugLog.logWarnThrowable("レスポンスの解析に失敗しました。response=" + response, e);
            return null;
        }
    }
}
