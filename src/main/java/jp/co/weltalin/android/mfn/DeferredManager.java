package jp.co.weltalin.android.mfn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * App and device facts for the join request, request headers, and delivery of results to the
 * caller's {@link DeeplinkFetcher}.
 */
final class DeferredManager {
    /** Manifest meta-data key holding the app id, read when none was set in code. */
    static final String META_DATA_APP_ID = "jp.co.weltalin.android.mfn.AppId";

    private DeferredManager() {
    }

    /** The app id from the manifest meta-data, or null when it is not declared. */
    @Nullable
    static String loadAppId(@NonNull Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(META_DATA_APP_ID);
        } catch (Exception e) {
            DebugLog.logInfoThrowable("App IDを読み込めませんでした", e);
            return null;
        }
    }

    /** Package, app version, OS version, device model and the EI cookie of this install. */
    @NonNull
    static JSONObject getClientInfo(@NonNull Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", context.getPackageName());
            try {
                PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("app_version", packageInfo.versionName == null ? "" : packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                json.put("app_version", "");
            }
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
            json.put("model", Build.MODEL == null ? "" : Build.MODEL);
            json.put("ei_cookie", EiCookieUtils.getEiCookieOrEmpty(context));
        } catch (Exception e) {
            DebugLog.logWarnThrowable("クライアント情報の作成に失敗しました", e);
        }
        return json;
    }

    /**
     * The HTTP headers of an API request: the caller's headers, the JSON content type and the
     * app id header (a "Name: value" line).
     */
    @NonNull
    static Map<String, String> requestHeaders(
            @Nullable Map<String, String> headers, @Nullable String appIdHeader) {
        Map<String, String> result = new HashMap<String, String>();
        if (headers != null) {
            result.putAll(headers);
        }
        result.put("Content-Type", "application/json; charset=UTF-8");
        if (appIdHeader != null) {
            int colon = appIdHeader.indexOf(':');
            if (colon > 0) {
                result.put(appIdHeader.substring(0, colon).trim(), appIdHeader.substring(colon + 1).trim());
            }
        }
        return result;
    }

    /** Hands the results to the fetcher on the main thread; a null fetcher is skipped. */
    static void notifyResults(
            @Nullable final DeeplinkFetcher fetcher, @NonNull final List<ExperimentResult> results) {
        if (fetcher == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fetcher.onFinished(results);
            }
        });
    }

    /** Reports every id as not joined (empty status, no bucket). */
    static void notifyFailure(@Nullable DeeplinkFetcher fetcher, @NonNull List<String> experimentIds) {
        List<ExperimentResult> results = new ArrayList<ExperimentResult>();
        for (String id : experimentIds) {
            results.add(failure(id));
        }
        notifyResults(fetcher, results);
    }

    @NonNull
    static ExperimentResult failure(@NonNull String experimentId) {
        return new ExperimentResult(null, experimentId, "", null, null, 0L, null);
    }
}
