/*
 * Value object for one experiment enrollment result, converted to and from org.json objects; only
 * retryDuration can change after construction. fromJson never throws: null input or any parse
 * error yields a result with empty strings, zero times and an empty map, while missing optional
 * keys (bucket_id, start_time, end_time, values) yield null fields. toJson writes the fields back
 * under the same keys and returns null only if serialisation throws.
 */
package jp.co.weltalin.android.mfn;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 実験参加結果保持クラス
 */
public final class ExperimentResult {
    private final String bucketId;

    private final String experimentId;

    private final String status;

    private final Long startTime;

    private final Long endTime;

    /**
     * Not final: setRetryDuration can replace it after construction.
     */
    private Long retryDuration;

    private final Map<String, String> values;

    /**
     * Package-private constructor; the values map is stored as given, without copying.
     */
    ExperimentResult(
            String bucketId,
            String experimentId,
            String status,
            Long startTime,
            Long endTime,
            Long retryDuration,
            Map<String, String> values) {
        this.bucketId = bucketId;
        this.experimentId = experimentId;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.retryDuration = retryDuration;
        this.values = values;
    }

    static ExperimentResult fromJson(JSONObject jsonObject) {
        String bucketId;
        Map<String, String> values = null;
        Long startTime = 0L;
        Long endTime = 0L;
        Long retryDuration = 0L;

        // Null input gives a placeholder result instead of throwing, with an empty map rather than
        // a null one.
        if (jsonObject == null) {
            DebugLog.logWarn("JSONのデシリアライズに失敗しました。jsonObject is null");
            bucketId = "";
            return new ExperimentResult(
                    bucketId,
                    "",
                    "",
                    startTime,
                    endTime,
                    retryDuration,
                    new HashMap<String, String>());
        }

        try {
            bucketId = jsonObject.has("bucket_id") ? jsonObject.getString("bucket_id") : null;
            // experiment_id, status and retry_duration are required: getString and getLong throw
            // JSONException when a key is absent, which the catch below turns into the empty
            // placeholder.
            String experimentId = jsonObject.getString("experiment_id");
            String status = jsonObject.getString("status");
            retryDuration = jsonObject.getLong("retry_duration");
            // Missing times become null here, whereas the error path uses 0L, so null appears only
            // for a well-formed object that lacks the key.
            startTime = jsonObject.has("start_time") ? jsonObject.getLong("start_time") : null;
            endTime = jsonObject.has("end_time") ? jsonObject.getLong("end_time") : null;

            if (jsonObject.has("values")) {
                values = new HashMap<String, String>();
                JSONObject jsonChild = jsonObject.getJSONObject("values");
                Iterator<String> keys = jsonChild.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces each child value to text, so a number 3 is stored as "3".
                    values.put(key, jsonChild.getString(key));
                }
            }

            return new ExperimentResult(
                    bucketId,
                    experimentId,
                    status,
                    startTime,
                    endTime,
                    retryDuration,
                    values);

        } catch (Exception e) {
            DebugLog.logWarnThrowable("JSONのデシリアライズに失敗しました。jsonObject="
                    + jsonObject.toString(), e);
            return new ExperimentResult(
                    "",
                    "",
                    "",
                    0L,
                    0L,
                    0L,
                    new HashMap<String, String>());
        }
    }

    static JSONObject toJson(ExperimentResult target) {
        try {
            JSONObject json = new JSONObject();
            json.put("bucket_id", target.getBucketId());
            json.put("experiment_id", target.getExperimentId());
            json.put("status", target.getStatus());
            // fromJson reads these keys back, treating a missing start_time or end_time as null.
            json.put("start_time", target.getStartTime());
            json.put("end_time", target.getEndTime());
            json.put("retry_duration", target.getRetryDuration());

            // values is written only when non-null, matching fromJson, which leaves values null
            // when the key is absent.
            if (target.getValues() != null) {
                JSONObject jsonChild = new JSONObject();
                for (String key : target.getValues().keySet()) {
                    jsonChild.put(key, target.getValues().get(key));
                }
                json.put("values", jsonChild);
            }

            return json;

        } catch (Exception e) {
            DebugLog.logWarnThrowable("JSONのシリアライズに失敗しました", e);
        }
        // Reached only after an exception during serialisation; callers must handle null.
        return null;
    }

    /**
     * 参加した実験のバケットIDを返す
     * @return バケットID(string)
     */
    @Nullable
    public String getBucketId() {
        return bucketId;
    }

    /**
     * 参加した実験の終了時刻を返す
     * @return 終了時刻(long)
     */
    @Nullable
    public Long getEndTime() {
        return endTime;
    }

    /**
     * 参加した実験IDを返す
     * @return 実験ID(string)
     */
    public String getExperimentId() {
        return experimentId;
    }

    /**
     * リクエスト間隔の遅延時間を返す
     * @return 遅延時間(long)
     */
    public Long getRetryDuration() {
        return retryDuration;
    }

    /**
     * 参加した実験の開始時刻を返す
     * @return 開始時刻(long)
     */
    @Nullable
    public Long getStartTime() {
        return startTime;
    }

    /**
     * 実験参加の結果を返す
     * @return ステータスコード(string)
     */
    public String getStatus() {
        return status;
    }

    /**
     * 実験の values を返す
     * @return キーと値のマップ
     */
    @Nullable
    public Map<String, String> getValues() {
        return values;
    }

    /**
     * Lets the retry delay of an existing result be updated in place, since it is the one mutable
     * field.
     */
    public void setRetryDuration(Long retryDuration) {
        this.retryDuration = retryDuration;
    }

}
