/*
 * Requests a dl_token from the auth host by POSTing an id_token, a refresh_token, aud and a
 * freshly generated snonce, then reads the token from the JSON reply. The request runs on the
 * injected executor. The nonce is created beforehand on the caller's thread and is returned with
 * the token through ApproachSimpleCallback.onResult, so the caller receives both values together.
 * Parse failures and all other errors end in onError.
 */
package jp.co.weltalin.approach.accessor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import http.HttpRequest;
import http.HttpResponse2;
import jp.co.weltalin.approach.Approach;
import jp.co.weltalin.approach.ApproachConfig;
import jp.co.weltalin.approach.ApproachLogger;
import jp.co.weltalin.approach.ApproachSimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dl_token取得通信用クラス
 */
public class DlTokenDataAccessor {

    private ExecutorService executor;

    public DlTokenDataAccessor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * サーバURLを生成する。
     * @param path パス名
     * @return サーバURL
     */
    private String buildUrl(String path) {
        ApproachConfig config = Approach.getConfig();
        // Uses the web scheme with the auth host, unlike the map and deferred accessors, which use
        // the API host.
        return config.getWebScheme() + config.getAuthHost() + path;
    }

    /**
     * dl_token,snonceを取得する。
     *
     * @param idToken id_token
     * @param refreshToken refresh_token
     * @param aud aud
     * @param callback コールバック
     */
    public void requestDlToken(final String idToken,
                               final String refreshToken,
                               final String aud,
                               final ApproachSimpleCallback callback) {
        // A new nonce is made on every call; it is sent as snonce and handed back to the callback
        // unchanged.
        final String snonce = generateNonce();

        final Map<String, String> params = new HashMap<>();
        params.put("appid", Approach.getConfig().getAppId());
        params.put("id_token", idToken);
        params.put("snonce", snonce);
        params.put("refresh_token", refreshToken);
        params.put("aud", aud);
        params.put("input_type", "id_token");
        executor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpResponse2 response = HttpRequest.post(
                                    buildUrl("/deeplink/v1/token"),
                                    params);
                            JSONObject json =
                                    new JSONObject(response.getBody());
                            // getString throws JSONException when token is absent, so a reply
                            // without it goes to onError rather than onResult.
                            String dlToken = json.getString("token");
                            ApproachLogger.debug("DlTokenDataAccesssor",
                                    "dltoken and snonce received.");
                            callback.onResult(dlToken, snonce);
                        } catch (JSONException e) {
                            ApproachLogger.error("DlTokenDataAccesssor",
                                    "JSON Parse Failed");
                            callback.onError(e);
                        } catch (Exception e) {
                            ApproachLogger.error("DlTokenDataAccesssor",
                                    "YConnect DlToken API Request Failed");
                            ApproachLogger.debug("DlTokenDataAccesssor",
                                    "Request canceled.");
                            callback.onError(e);
                        }
                    }
                }
        );
    }

    /**
     * snonceの値を生成する。
     * @return snonce
     */
    private String generateNonce() {
        // A random UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }
}
