/*
 * Holds process-wide SDK settings in static fields and drives experiment enrollment from them.
 * subscribe must run first: it marks the manager as subscribed, snapshots the settings, filters
 * the requested IDs and hands a validated JSON request to DeeplinkTokenCallback, or reports
 * failure through DeferredManager. createRequest and buildQueryString throw IllegalStateException
 * until subscribe has been called, and buildQueryString reads stored results back through
 * AdLoader.loadResult. keepAlive is package-visible so HttpRequester can read it on each request.
 */
package jp.co.weltalin.android.mfn;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ExperimentManager {
    private static final Pattern idPattern = Pattern.compile("^[A-Z0-9a-z_/]*$");
    /**
     * Matches an ID that contains an ASCII control character (0x00–0x1F or DEL) anywhere; DOTALL
     * lets the lookahead scan past a line feed, so "a\nb" is caught too.
     */
    private static final Pattern controlCharPattern = Pattern
            .compile("^(?=.*[\\x00-\\x1F\\x7F]).*$", Pattern.DOTALL);

    private static Env env = Env.Production;
    private static int timeout = 1000;
    private static String appId = null;
    private static Map<String, String> headers = new HashMap<String, String>();
    private static String appIdHeader = null;
    /**
     * 43200 seconds is 12 hours; widened to long when passed on.
     */
    private static int cacheTtlSeconds = 43200;
    private static boolean subscribed = false;
    private static boolean appIdLookupSkipped = false;
    private static boolean enabled = false;
    private static boolean secure = false;
    static boolean keepAlive = true;

    /**
     * 現在の設定で ApproachEventTracker を生成する
     */
    public static ApproachEventTracker createRequest(Context context, String claimId) {
        if (!subscribed) {
            DebugLog.logWarn("subscribeが実行されていません");
            throw new IllegalStateException("subscribeが実行されていません");
        }
        // The header map is copied so later changes to the shared static map do not reach this
        // tracker.
        return new ApproachEventTracker(context, claimId, env, appId, new HashMap<String, String>(
                headers), timeout, appIdHeader, (long)cacheTtlSeconds, secure);
    }

    /**
     * Query 文字列を取得する
     * 
     * @return Query 文字列
     */
    public static String buildQueryString(Context context, List<String> experimentIds) {
        if (!subscribed) {
            DebugLog.logWarn("subscribeが実行されていません");
            throw new IllegalStateException("subscribeが実行されていません");
        }

        if (experimentIds.size() == 0) {
            return "";
        }

        // The HashSet drops duplicates and the sort fixes the order, so the same IDs in any order
        // give the same string; e.g. ["b","a","b"] with a→bucket "x" and b→no bucket gives
        // "a=x&b=".
        List<String> experimentIdsDuplicateRemovesAndSort =
                new ArrayList<String>(new HashSet<String>(experimentIds));
        Collections.sort(experimentIdsDuplicateRemovesAndSort);
        StringBuilder sb = new StringBuilder("");
        for (String experimentId : experimentIdsDuplicateRemovesAndSort) {
            if (experimentId.length() == 0) {
                continue;
            }
            ExperimentResult experimentResult = AdLoader.loadResult(context, experimentId, env, secure, appIdHeader);
            // 取得成功のときのみ query文字列に含める。参加成功のbucket_idを渡す
            if ((experimentResult != null) && experimentResult.getStatus().equals("200")) {
                if (experimentResult.getBucketId() != null) {
                    sb.append(experimentId + "=" + experimentResult.getBucketId() + "&");
                } else {
                    // A successful result without a bucket still appears, with an empty value.
                    sb.append(experimentId + "=&");
                }
            }
        }
        // Strips the trailing '&'; when no ID had a "200" result the builder stays empty and "" is
        // returned.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * App ID を設定する
     * 
     * @param appId アプリケーションの App ID
     */
    public static void setAppId(String appId) {
        if ((appId == null) || appId.isEmpty()) {
            DebugLog.logWarn("このappidは無効です");
            throw new IllegalArgumentException("このappidは無効です");
        }
        // Only the header string is stored here; the appId field passed to requests is filled by
        // DeferredManager.loadAppId in subscribe.
        ExperimentManager.appIdHeader = "Yahoo AppID: " + appId;
    }

    /**
     * SDK 初期化します
     * 
     * @param experimentIds 登録する実験IDの一覧
     */
    public static void subscribe(
            Context context,
            List<String> experimentIds,
            DeeplinkFetcher deeplinkFetcher) {
        subscribed = true;
        if ((context == null) || (experimentIds == null) || experimentIds.size() == 0) {
            DebugLog.logWarn("無効な引数が含まれています");
            throw new IllegalArgumentException("無効な引数が含まれています");
        }

        // Once loaded, the appId stays in the static field and later subscribe calls reuse it.
        if ((ExperimentManager.appId == null) && (appIdLookupSkipped == false)) {
            ExperimentManager.appId = DeferredManager.loadAppId(context);
        }

        // 保持しておく
        final Env env = ExperimentManager.env;
        final int timeout = ExperimentManager.timeout;
        final String appId = ExperimentManager.appId;
        final Map<String, String> headers = new HashMap<String, String>(ExperimentManager.headers);
        final String appIdHeader = ExperimentManager.appIdHeader;
        final Long cacheTtlSeconds = Long.valueOf(ExperimentManager.cacheTtlSeconds);
        final boolean secure = ExperimentManager.secure;

        // LinkedHashSet removes duplicates but keeps first-seen order, unlike the sorted HashSet
        // in buildQueryString.
        final List<String> experimentIdsClone =
                new ArrayList<String>(new LinkedHashSet<String>(experimentIds));

        // AdLoader is initialised before loadResult is called in the loop below.
        AdLoader.init(context);

        // 不正なID/キャッシュあるものを除去する
        for (Iterator<String> iterator = experimentIdsClone.iterator(); iterator.hasNext();) {
            String id = iterator.next();
            if ("".equals(id) || controlCharPattern.matcher(id).find()) {
                DebugLog.logWarn("IDに空白または制御文字が含まれています。id=" + id);
                // 無効なのでリストから除去させる
                iterator.remove();
            }
            // キャッシュがあった場合は参加をスキップするためremoveする
            if (env == Env.Production &&
                    AdLoader.loadResult(context, id, env, secure, appIdHeader) != null) {
                // Only in Env.Production does a stored result cause an ID to be skipped; other
                // environments request every valid ID again.
                iterator.remove();
            }
        }

        if (experimentIdsClone.size() == 0) {
            DebugLog.logWarn("リクエストを中止しました。リクエスト対象が1件も存在しません");
            // Failure is reported with the caller's original list, not the filtered one.
            DeferredManager.notifyFailure(deeplinkFetcher, experimentIds);
        } else {
            // リクエストを作成
            JSONObject requestJson =
                    ExperimentJson.buildRequest(env, headers, experimentIdsClone,
                            DeferredManager.getClientInfo(context));
            // validate returns null when the built JSON is rejected, which takes the same failure
            // path as an empty list.
            requestJson = ExperimentJson.validate(requestJson);
            if (requestJson == null) {
                DebugLog.logWarn("リクエストを中止しました。パラメータの形式が不正です");
                DeferredManager.notifyFailure(deeplinkFetcher, experimentIds);
                return;
            }

            // 実際の参加処理を行う
            final List<String> callbackExperimentIds = new ArrayList<String>(experimentIds);
            DeeplinkTokenCallback deeplinkTokenCallback =
                    new DeeplinkTokenCallback(
                            context,
                            timeout,
                            deeplinkFetcher,
                            callbackExperimentIds);
            // The snapshotted locals, not the current static fields, are passed on.
            deeplinkTokenCallback.execute(
                    appId,
                    requestJson.toString(),
                    env,
                    appIdHeader,
                    cacheTtlSeconds,
                    secure);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
