/*
 * Holds one cached experiment assignment (an epoch number, a user ID and an optional bucket) and
 * converts it to and from a JSON object with the keys "epoch", "user_id" and "mfn_bucket".
 * fromJson never returns null: missing input or any parse error yields a placeholder with epoch 0,
 * an empty user ID and a null bucket. toJson instead reports failure by returning null.
 */
package jp.co.weltalin.android.mfn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

class CacheExperiment {
    private final long epoch;
    private final String userId;
    private final ExperimentResult bucket;

    CacheExperiment(long epoch, @NonNull String userId, @Nullable ExperimentResult bucket) {
        this.epoch = epoch;
        this.userId = userId;
        this.bucket = bucket;
    }

    @NonNull
    static CacheExperiment fromJson(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            DebugLog.logWarn("JSONのデシリアライズに失敗しました。jsonObject is null");
            return new CacheExperiment(0, "", null);
        }
        try {
            // All three keys are required, because getLong, getString and getJSONObject throw when
            // a key is missing, so a partial object falls through to the placeholder instead of
            // keeping the fields it did have.
            long epoch = jsonObject.getLong("epoch");
            String userId = jsonObject.getString("user_id");
            ExperimentResult result = ExperimentResult.fromJson(jsonObject.getJSONObject("mfn_bucket"));
            return new CacheExperiment(epoch, userId, result);
        } catch (Exception e) {
            DebugLog.logWarnThrowable("JSONのデシリアライズに失敗しました。jsonObject=" + jsonObject.toString(), e);
        }
        return new CacheExperiment(0, "", null);
    }

    @Nullable
    static JSONObject toJson(@NonNull CacheExperiment cacheExperiment) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("epoch", cacheExperiment.getEpoch());
            jsonObject.put("user_id", cacheExperiment.getUserId());
            jsonObject.put("mfn_bucket", ExperimentResult.toJson(cacheExperiment.getBucket()));
            return jsonObject;
        } catch (Exception e) {
            DebugLog.logWarnThrowable("JSONのシリアライズに失敗しました", e);
        }
        return null;
    }

    long getEpoch() {
        return epoch;
    }

    @Nullable
    ExperimentResult getBucket() {
        return bucket;
    }

    @NonNull String getUserId() {
        return userId;
    }
}
