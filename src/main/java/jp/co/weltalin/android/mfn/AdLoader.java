package jp.co.weltalin.android.mfn;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Cache of joined experiments, kept in SharedPreferences as CacheExperiments JSON. Each server
 * (env, secure) and app id has its own entry. A cached result is valid until its epoch (the
 * expiry time in milliseconds) and only for the user (EI cookie) it was joined for.
 */
final class AdLoader {
    private static final String PREFERENCE_NAME = "jp.co.weltalin.android.mfn.cache";

    @Nullable
    private static volatile Context appContext;

    private AdLoader() {
    }

    static void init(@NonNull Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The cached result of the experiment, or null when there is none, it expired or the user changed. */
    @Nullable
    static ExperimentResult loadResult(
            @NonNull Context context,
            @NonNull String experimentId,
            @NonNull Env env,
            boolean secure,
            @Nullable String appIdHeader) {
        CacheExperiment cache = load(context, env, secure, appIdHeader).get(experimentId);
        if (cache == null || cache.getBucket() == null) {
            return null;
        }
        if (cache.getEpoch() <= System.currentTimeMillis()
                || !cache.getUserId().equals(EiCookieUtils.getEiCookieOrEmpty(context))) {
            return null;
        }
        return cache.getBucket();
    }

    /** Stores the successful (status "200") results for ttlSeconds. */
    static synchronized void saveResults(
            @NonNull Context context,
            @NonNull List<ExperimentResult> results,
            @NonNull Env env,
            boolean secure,
            @Nullable String appIdHeader,
            long ttlSeconds) {
        CacheExperiments cacheExperiments = load(context, env, secure, appIdHeader);
        long expiry = System.currentTimeMillis() + ttlSeconds * 1000L;
        String userId = EiCookieUtils.getEiCookieOrEmpty(context);
        for (ExperimentResult result : results) {
            String id = result.getExperimentId();
            if (id != null && !id.isEmpty() && "200".equals(result.getStatus())) {
                cacheExperiments.put(id, new CacheExperiment(expiry, userId, result));
            }
        }
        String json = CacheExperiments.toJsonString(cacheExperiments);
        if (json != null) {
            preferences(context).edit().putString(key(env, secure, appIdHeader), json).apply();
        }
    }

    @NonNull
    private static CacheExperiments load(
            @NonNull Context context, @NonNull Env env, boolean secure, @Nullable String appIdHeader) {
        String json = preferences(context).getString(key(env, secure, appIdHeader), null);
        return json == null ? new CacheExperiments() : CacheExperiments.fromJsonString(json);
    }

    private static SharedPreferences preferences(@NonNull Context context) {
        Context c = appContext != null ? appContext : context;
        return c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String key(@NonNull Env env, boolean secure, @Nullable String appIdHeader) {
        return env.name() + "|" + secure + "|" + (appIdHeader == null ? "" : appIdHeader);
    }
}
