/*
 * Registers and opens deferred deep links in two ways: a background registration request to the
 * API host that can carry the advertising ID, and redirect pages on the web host opened through
 * view intents. registerDeferred builds a DeferredRegisterTask through createRequest and submits
 * it to the executor. The callback attached to that task supplies the advertising ID through
 * getIdfa and ignores the response. registerRedirect and openDeferredLink build encoded query URLs
 * and hand them to IntentUtil on the calling thread. The context given at construction serves both
 * the advertising ID lookup and intent launches.
 */
package jp.co.weltalin.approach.accessor;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.deeplink.IntentUtil;
import app.deeplink.UrlUtil;
import http.DeferredRegisterTask;
import http.HttpResponse2;
import jp.co.weltalin.approach.Approach;
import jp.co.weltalin.approach.ApproachConfig;
import jp.co.weltalin.approach.ApproachLogger;

/**
 * 遅延DeepLink(DeferredDeepLink)のデータアクセスクラス。
 */
public class DeferredDataAccessor extends BaseDataAccessor {

    /**
     * Used both for the advertising ID lookup and as the context for view intents.
     */
    private Context context;
    private ExecutorService executor;

    public DeferredDataAccessor(Context context,
                                ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * API URLを生成する。
     *
     * @param path パス
     * @return API URL
     */
    public String buildUrl(String path) {
        // Pairs the plain scheme with the API host, whereas buildRedirectUrl pairs the API scheme
        // with the web host for pages opened in a view intent.
        ApproachConfig config = Approach.getConfig();
        return config.getScheme() + config.getApiHost() + path;
    }

    /**
     * Redirect URLを生成する。
     *
     * @param path パス
     * @return Redirect URL
     */
    public String buildRedirectUrl(String path) {
        ApproachConfig config = Approach.getConfig();
        return config.getApiScheme() + config.getWebHost() + path;
    }

    /**
     * 遅延Deeplink情報をサーバに登録する。
     * @param deeplink deeplinkの文字列
     * @param id appのidentifier
     */
    public void registerDeferred(final String deeplink, final String id) {
        ApproachConfig config = Approach.getConfig();
        // The app ID goes in the URL query, while deeplink and app_identifier go in the params map
        // given to the task; the callback's addIdfa can add an idfa entry to the map it receives.
        String url = buildUrl("/v1/deferred") + "?appid=" + config.getAppId();
        final Map<String, String> params = new HashMap<>();
        params.put("deeplink", deeplink);
        params.put("app_identifier", id);
        DeferredRegisterTask request = createRequest(url, params);
        // Submission returns at once; the callback built in createRequest discards both success
        // and error.
        executor.submit(request);
    }

    /**
     * 遅延Deeplink情報を登録するURLを開く。
     * @param deeplink deeplinkの文字列
     * @param id appのidentifier
     * @param storeUrl 対象アプリのストアURL
     */
    public void registerRedirect(String deeplink, String id, String storeUrl) {
        String url = buildRedirectUrl("/rd/reg_deferred");
        Map<String, String> params = new HashMap<>();
        params.put("store_url", storeUrl);
        params.put("app_identifier", id);
        params.put("deeplink", deeplink);

        // Opens the encoded URL with the default view handler on the calling thread, without using
        // the executor.
        IntentUtil.startViewIntentDefault(Uri.parse(
                url + "?" + UrlUtil.encodeQuery(params)),
                context);
    }

    /**
     * 遅延Deeplink登録リクエストの生成。
     *
     * @param url サーバURL
     * @param params リクエストパラメータ
     * @return リクエスト
     */
    protected DeferredRegisterTask createRequest(String url,
                                                 Map<String, String> params) {
        // The callback's addIdfa calls getIdfa, which blocks and fails on the main thread, so it
        // must run on a worker thread. It adds idfa and returns true, or logs and returns false,
        // leaving the map unchanged.
        return new DeferredRegisterTask(url, params,
                new DeferredCallback() {
            @Override
            public boolean addIdfa(Map<String, String> params) {
                String idfa = getIdfa();
                if (idfa != null) {
                    params.put("idfa", idfa);
                    return true;
                } else {
                    ApproachLogger.error("DeferredDataAccesssor",
                            "Get IDFA failed!");
                    return false;
                }
            }

            // Registration is fire-and-forget: neither the response nor an error is acted on.
            @Override
            public void onSuccess(HttpResponse2 response) {
                // 何もしない
            }

            @Override
            public void onError(Exception error) {
                // 何もしない
            }
        });
    }

    /**
     * 遅延Deeplink登録リクエストのコールバック。
     */
    public interface DeferredCallback {
        /**
         * Implementations add an idfa entry to the given map and report whether they did.
         */
        boolean addIdfa(Map<String, String> params);
        void onSuccess(HttpResponse2 response);
        void onError(Exception e);
    }

    /**
     * IDFAをGooglePlayServicesのUtilを使って取得する。
     * @return IDFA
     */
    public String getIdfa() {
        // Stays null unless a non-zeroed ID is read; each caught failure falls through to the null
        // return.
        String idForAdvertise = null;
        try {
            AdvertisingIdClient.Info adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo !=  null) {
                String id = adInfo.getId();
                if (!id.equals("00000000-0000-0000-0000-000000000000")) {
                    idForAdvertise = id;
                }
            }
        } catch (IOException e) {
            ApproachLogger.info("DeferredDataAccesssor",
                    "failed to get IDFA.", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            ApproachLogger.info("DeferredDataAccesssor",
                    "failed to get IDFA.", e);
        } catch (GooglePlayServicesRepairableException e) {
            ApproachLogger.info("DeferredDataAccesssor",
                    "failed to get IDFA.", e);
        } catch (IllegalStateException e) {
            // The advertising ID lookup throws IllegalStateException when called on the main
            // thread; it is logged like the other failures and yields null.
            ApproachLogger.info("DeferredDataAccesssor",
                    "This method cannot be called in main thread!.", e);
        }
        // null if the ID could not be obtained or is the zeroed default
        return idForAdvertise;
    }

    /**
     * 遅延Deeplinkの情報取得URLを開く。
     * @param fallback フォールバック先
     * @param id appのidetifier
     * @param expire 有効期限
     * @param packageName アプリのパッケージ名
     */
    public void openDeferredLink(
            String fallback,String id, Integer expire, String packageName) {
        String url = buildRedirectUrl("/rd/get_deferred");
        Map<String, String> params = new HashMap<>();
        params.put("fallback", fallback);
        params.put("app_identifier", id);
        // expire must not be null, since it is converted with toString before encoding.
        params.put("expire", expire.toString());

        // Unlike registerRedirect, this intent is directed at packageName.
        IntentUtil.startViewIntentWithPackage(Uri.parse(
                url + "?" + UrlUtil.encodeQuery(params)),
                context,
                packageName);
    }
}
