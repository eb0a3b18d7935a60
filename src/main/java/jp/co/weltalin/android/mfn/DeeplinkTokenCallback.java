package jp.co.weltalin.android.mfn;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one join request for {@link ExperimentManager#subscribe} on a background thread, caches
 * the joined experiments and reports one result per requested id to the fetcher.
 */
final class DeeplinkTokenCallback {
    /** Path of the join API, relative to the server base URL. */
    static final String JOIN_PATH = "mfn/v1/join";

    private final Context context;
    private final int timeout;
    @Nullable
    private final DeeplinkFetcher fetcher;
    private final List<String> experimentIds;

    DeeplinkTokenCallback(
            @NonNull Context context,
            int timeout,
            @Nullable DeeplinkFetcher fetcher,
            @NonNull List<String> experimentIds) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.timeout = timeout;
        this.fetcher = fetcher;
        this.experimentIds = experimentIds;
    }

    void execute(
            @Nullable final String appId,
            @NonNull final String body,
            @NonNull final Env env,
            @Nullable final String appIdHeader,
            final long cacheTtlSeconds,
            final boolean secure) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ExperimentResult> joined =
                        join(context, timeout, appId, body, env, appIdHeader, cacheTtlSeconds, secure);
                if (joined == null) {
                    DeferredManager.notifyFailure(fetcher, experimentIds);
                    return;
                }
                DeferredManager.notifyResults(fetcher, resultsFor(context, experimentIds, joined, env, secure, appIdHeader));
            }
        }, "mfn-subscribe").start();
    }

    /**
     * Posts the join request and caches the joined experiments. Blocks; returns the server's
     * results, or null when the request failed.
     */
    @Nullable
    static List<ExperimentResult> join(
            @NonNull Context context,
            int timeout,
            @Nullable String appId,
            @NonNull String body,
            @NonNull Env env,
            @Nullable String appIdHeader,
            long cacheTtlSeconds,
            boolean secure) {
        String url = env.url(JOIN_PATH, secure);
        if (appId != null && !appId.isEmpty()) {
            url = url + "?appid=" + appId;
        }
        String response = new HttpRequester(timeout)
                .post(url, DeferredManager.requestHeaders(null, appIdHeader), body);
        List<ExperimentResult> results = ExperimentJson.parseResults(response);
        if (results != null) {
            AdLoader.saveResults(context, results, env, secure, appIdHeader, cacheTtlSeconds);
        }
        return results;
    }

    /**
     * One result per requested id, in request order: the joined one, else the cached one, else a
     * failure.
     */
    @NonNull
    private static List<ExperimentResult> resultsFor(
            @NonNull Context context,
            @NonNull List<String> experimentIds,
            @NonNull List<ExperimentResult> joined,
            @NonNull Env env,
            boolean secure,
            @Nullable String appIdHeader) {
        Map<String, ExperimentResult> byId = new HashMap<String, ExperimentResult>();
        for (ExperimentResult result : joined) {
            byId.put(result.getExperimentId(), result);
        }
        List<ExperimentResult> results = new ArrayList<ExperimentResult>();
        for (String id : experimentIds) {
            ExperimentResult result = byId.get(id);
            if (result == null) {
                result = AdLoader.loadResult(context, id, env, secure, appIdHeader);
            }
            results.add(result != null ? result : DeferredManager.failure(id));
        }
        return results;
    }
}
