/*
 * Fetches deeplink map data for one or more domains from the configured API host, running the HTTP
 * GET on the injected executor and reporting the result through Callback. fetchMapForDomain wraps
 * its single domain in a list and delegates to fetchMaps. fetchMaps builds the comma-joined query
 * string and submits the request. Callback methods run on the executor's thread, not on the
 * caller's.
 */
package jp.co.weltalin.approach.accessor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.deeplink.UrlUtil;
import http.HttpRequest;
import http.HttpResponse2;
import jp.co.weltalin.approach.Approach;
import jp.co.weltalin.approach.ApproachConfig;
import jp.co.weltalin.approach.ApproachLogger;

/**
 * DeeplinkMap情報をサーバ取得する。
 */
public class DeeplinkMapCacheDataAccessor {

    /**
     * Receives the outcome of a map request; both methods are invoked from the executor thread.
     */
    public interface Callback {
        void onSuccess(HttpResponse2 response);

        void onError(Exception error);
    }

    /**
     * Runs every map request, so fetchMaps returns at once and the result arrives later.
     */
    private ExecutorService executor;

    public DeeplinkMapCacheDataAccessor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * アクセスURLのベースを生成する。
     *
     * @return アクセスURLベース
     */
    private String buildMapUrl() {
        ApproachConfig config = Approach.getConfig();
        // Gives scheme + API host + a fixed path with no query; fetchMaps appends the encoded
        // parameters after a "?".
        return config.getScheme() + config.getApiHost() + "/v2/map/android";
    }

    /**
     * ドメインに紐付いたマップ情報をリクエストする。
     *
     * @param domain リクエストしたドメイン
     * @param callback コールバック
     */
    public void fetchMapForDomain(@NonNull final String domain,
                                  @NonNull Callback callback) {
        fetchMaps(new ArrayList<String>() {{
            add(domain);
        }}, callback);
    }

    /**
     * ドメインに紐付いたマップ情報をリクエストする。
     *
     * @param domainList リクエストしたドメイン配列
     * @param callback コールバック
     */
    public void fetchMaps(@NonNull List<String> domainList,
                                  @NonNull final Callback callback) {
        String domains = "";
        // Appends a comma after each domain and then cuts the last character: ["a.com", "b.com"]
        // gives "a.com,b.com," and then "a.com,b.com". The list must hold at least one domain,
        // because the cut is made by position.
        for (String domain : domainList) {
            domains += domain + ",";
        }
        domains = domains.substring(0, domains.length() - 1);
        Map<String, String> params = new HashMap<>();
        params.put("domains", domains);
        params.put("appid", Approach.getConfig().getAppId());

        // The URL is fixed before submission, so config read here is the config used for this
        // request.
        final String url = buildMapUrl() + "?" + UrlUtil.encodeQuery(params);

        executor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        // Any exception is logged and passed to onError, including one thrown from
                        // callback.onSuccess itself, so a failing success handler also triggers
                        // onError.
                        try {
                            HttpResponse2 response = HttpRequest.get(url);
                            callback.onSuccess(response);
                        } catch (Exception e) {
                            ApproachLogger.debug("MacCacheDataAccessor",
                                    "Request canceled.");
                            ApproachLogger.error("MacCacheDataAccessor",
                                    e.getMessage());
                            callback.onError(e);
                        }
                    }
                }
        );
    }

}
