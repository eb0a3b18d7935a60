package jp.co.weltalin.android.mfn;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request for the result of one experiment, made by {@link ExperimentManager#createRequest}
 * with the settings of that moment.
 */
public final class ApproachEventTracker {
    private final Context context;
    private final String experimentId;
    private final Env env;
    @Nullable
    private final String appId;
    private final Map<String, String> headers;
    private final int timeout;
    @Nullable
    private final String appIdHeader;
    private final long cacheTtlSeconds;
    private final boolean secure;

    ApproachEventTracker(
            @NonNull Context context,
            @NonNull String experimentId,
            @NonNull Env env,
            @Nullable String appId,
            @NonNull Map<String, String> headers,
            int timeout,
            @Nullable String appIdHeader,
            long cacheTtlSeconds,
            boolean secure) {
        this.context = context;
        this.experimentId = experimentId;
        this.env = env;
        this.appId = appId;
        this.headers = headers;
        this.timeout = timeout;
        this.appIdHeader = appIdHeader;
        this.cacheTtlSeconds = cacheTtlSeconds;
        this.secure = secure;
    }

    /**
     * The cached result of the experiment; without one, joins it on the server (blocking). Returns
     * null when the experiment could not be joined.
     */
    @Nullable
    @WorkerThread
    public ExperimentResult execute() {
        ExperimentResult cached = AdLoader.loadResult(context, experimentId, env, secure, appIdHeader);
        if (cached != null) {
            return cached;
        }
        List<String> ids = Collections.singletonList(experimentId);
        JSONObject request = ExperimentJson.validate(ExperimentJson.buildRequest(
                env, headers, ids, DeferredManager.getClientInfo(context)));
        if (request == null) {
            DebugLog.logWarn("リクエストを中止しました。パラメータの形式が不正です");
            return null;
        }
        List<ExperimentResult> results = DeeplinkTokenCallback.join(
                context, timeout, appId, request.toString(), env, appIdHeader, cacheTtlSeconds, secure);
        if (results == null) {
            return null;
        }
        for (ExperimentResult result : results) {
            if (experimentId.equals(result.getExperimentId()) && "200".equals(result.getStatus())) {
                return result;
            }
        }
        return null;
    }
}
