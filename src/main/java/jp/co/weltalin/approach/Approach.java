/*
 * Keeps one shared instance that owns the configuration, the application context and the helper
 * objects made by ApproachFactory. getInstance must run first: it fills these fields once, and the
 * other instance methods dereference them. openLink checks its input, asks DeeplinkMapManager for
 * a mapping, builds the final URI in buildUrl, sends a source log and hands the result to
 * AppLauncher. handleIntent takes incoming intents that carry mdl data, records the install
 * deeplink, logs it and stores an ApproachHistory. The fallback methods pass a web URL and cache
 * time to ApproachManager.
 */
package jp.co.weltalin.approach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink.IntentUtil;
import app.deeplink.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import jp.co.weltalin.approach.data.DeeplinkMapData;
import jp.co.weltalin.approach.exception.ApproachException;
import jp.co.weltalin.approach.exception.ApproachNoMatchException;

/**
 * Approachの初期化や、設定の保管、イベントの発火等を管理するクラス
 */
public final class Approach {
    /**
     * Created eagerly when the class loads, so getConfig and getInstance always find a non-null
     * instance.
     */
    private static final Approach instance = new Approach();
    private static final String className = Approach.instance.getClass().getName();

    /**
     * All stay null until the first getInstance call; config is also what getConfig returns before
     * then.
     */
    private ApproachConfig config = null;
    private Context context = null;
    private ApproachHistory history = null;
    private DeeplinkEventLogger eventTracker = null;
    private InstallDeeplinkIdManager deeplinkIdManager = null;
    private ApproachManager deferredManager = null;
    private DeeplinkMapManager deeplinkFetcher = null;
    private AppLauncher appLauncher = null;

    private Approach() {
    }

    /**
     * Builds the URI from the mapping and the caller's data, logs it when a tracker exists, then
     * launches it; failures from launch go to the callback, not the caller.
     */
    private void openDeeplink(@NonNull String urlStr,
                              @NonNull DeeplinkMapData map,
                              @NonNull Integer opt,
                              @NonNull ApproachParam param,
                              @Nullable String tokenRequestId,
                              @Nullable String nonce,
                              @NonNull ApproachCallback callback) {

        Uri uri = buildUrl(map.getUri(), urlStr, param);
        if (eventTracker != null) {
            eventTracker.sendSourceLog(context,
                    opt, param,
                    tokenRequestId,
                    nonce,
                    map.getIdentifier(),
                    map.getAction(),
                    uri);
        }

        try {
            appLauncher.launch(uri, map, opt, tokenRequestId, nonce, callback);
        } catch (ApproachException e) {
            callback.onError(e);
        }
    }

    /**
     * ユーザーがdoneUrlにいけるように履歴を保持します。
     */
    @Deprecated
    public boolean recordHistory(@NonNull Intent intent) {
        // The history is replaced only when the intent carries mdl JSON; any exception while
        // building it is logged and gives false.
        try {
            if (IntentUtil.getMdlJson(intent) != null) {
                history = new ApproachHistory(context, intent);
            }
        } catch (Exception e) {
            ApproachLogger.exception("Approach", "Failed to set history!", e);
            return false;
        }
        return true;
    }

    /**
     * 設定情報を取得します
     *
     * @return Approachの設定クラス
     */
    public static ApproachConfig getConfig() {
        return Approach.instance.config;
    }

    /**
     * インスタンスを取得します。
     * ApproachFactoryをとり、属性を設定します
     *
     * @param context Applicationコンテキスト、あるいはActivityコンテキスト
     * @return Approachのインスタンス
     */
    public static Approach getInstance(@NonNull Context context, @Nullable Properties initialProperties) throws IllegalArgumentException {
        // contextのnullチェック
        if(context == null){
            throw new IllegalArgumentException("context cannot be null.");
        }
        // Only the application context is kept, so passing an activity does not hold that
        // activity.
        Context applicationContext = context.getApplicationContext();
        Approach approach = Approach.instance;
        // Initialization happens only on the first call; later calls return the same instance and
        // ignore their context and properties.
        if (approach.context == null) {
            approach.context = applicationContext;
            approach.config = new ApproachConfig(initialProperties);

            approach.eventTracker = ApproachFactory.createDeeplinkLogger(applicationContext);
            approach.deeplinkIdManager = ApproachFactory.createInstallIdManager(applicationContext);
            approach.deferredManager = ApproachFactory.createApproachManager(applicationContext);
            approach.deeplinkFetcher = ApproachFactory.createDeeplinkMapManager(applicationContext);
            approach.appLauncher = ApproachFactory.createLauncher(applicationContext);
        }
        return approach;
    }

    /**
     * Combines the mapping's URI, the requested link, the caller's query parameters and source,
     * and the default referer into one deeplink string through UrlUtil.buildDeeplink.
     */
    protected Uri buildUrl(@NonNull Uri legacyDeeplink, @NonNull String deeplinkString, @NonNull ApproachParam param) {
        Map<String, String> queryParams = null;
        String source = null;

        // param may be null here because openLink passes the caller's value as given; then no
        // query parameters and no source are added.
        if (param != null) {
            queryParams = param.getQueryParams();
            source = param.getSource();
        }

        // An empty source is treated the same as no source.
        source = TextUtils.isEmpty(source) ? null : source;

        // add referer
        String referer = config.getDefaultReferer();
        // The configured referer is passed on only if it is a valid URI and some app resolves it;
        // otherwise null goes to buildDeeplink.
        referer = UrlUtil.isValidUri(referer) && IntentUtil.canResolveUri(context, Uri.parse(referer)) ? referer : null;

        String url = UrlUtil.buildDeeplink(
                legacyDeeplink,
                deeplinkString,
                queryParams,
                source,
                referer,
                0,
                IntentUtil.getAppPackageName(context)
        );

        return Uri.parse(url);
    }

    /**
     * フォールバックURL(webページ)を登録します。
     *
     * @param fallbackUrl   フォールバックURL
     * @param expire        キャッシュ時間
     */
    public void saveDeferredFallback(@NonNull String fallbackUrl, @Nullable Integer expire, @NonNull String packageName) {
        // Invalid URLs are rejected before anything is sent; a null expire falls back to the
        // configured default, 600 unless changed.
        if (UrlUtil.isValidUri(fallbackUrl) == false) {
            throw new IllegalArgumentException("fallbackUrl is invalid.");
        }
        Integer cacheExpire = (expire != null) ? expire : config.getDefaultCacheTime();
        deferredManager.sendEvent(fallbackUrl, cacheExpire, packageName);
    }

    /**
     * フォールバックURL(webページ)を登録します。
     *
     * @param fallbackUrl フォールバックURL
     * @param expire      キャッシュ時間
     */
    public void saveFallbackUrl(@NonNull String fallbackUrl, @Nullable Integer expire) {
        // The same as saveDeferredFallback with an empty package name.
        saveDeferredFallback(fallbackUrl, expire, "");
    }

    /**
     * 対象の文字列を解釈してオプションに応じたアクションを実行します
     *
     * @param urlStr   ディープリンク、互換ディープリンク、ユニバーサルリンク
     * @param opt      実行対象の決定
     * @param param    {@link ApproachParam}
     * @param callback コールバック
     */
    public void openLink(@NonNull String urlStr,
                         @NonNull Integer opt,
                         @Nullable ApproachParam param,
                         @Nullable String tokenRequestId,
                         @Nullable String nonce,
                         @NonNull ApproachCallback callback) throws IllegalArgumentException {

        // オプションで指定されるentryがnullの可能性
        if (TextUtils.isEmpty(urlStr)) {
            // Checks run in this order, so an empty URL is reported before a null opt or callback.
            throw new IllegalArgumentException("srcUrlStr cannot be empty.");
        }

        if (opt == null) {
            throw new IllegalArgumentException("opt cannot be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }

        // フォーマットのチェック
        try {
            // The URL object is built only to check the format; java.net.URL also throws for
            // schemes it has no handler for, so such strings are rejected too.
            new URL(urlStr);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("srcUrlStr is invalid format.");
        }


        // ApproachParamがnullの可能性もある
        ApproachParam approachParam = param;
        if (approachParam == null) {
            // A blank ApproachParam is used so that the identifier, cache control and expire below
            // have defaults.
            approachParam = new ApproachParam();
        }

        // ApproachParamからAPIを叩くためのパラメータを取得する
        ApproachParam.CacheControl cacheControl = approachParam.getCacheControl() != null ? approachParam.getCacheControl() : ApproachParam.CacheControl.USE_CACHE;
        // cacheのexpire指定はApproachParam優先、設定値undefindでデフォルト
        int expire = approachParam.getExpire() != 0 ? approachParam.getExpire() : 60 * 60 * 24;

        ApproachLogger.debug("Approach", "CACHE_CONTROL :" + cacheControl.name());

        try {
            // The result comes back through the callback: a match leads to openDeeplink with the
            // caller's original param, and no match reports ApproachNoMatchException.
            deeplinkFetcher.fetchDeeplink(urlStr, approachParam.getIdentifier(), cacheControl, expire, new DeeplinkMapManager.DeeplinkMapCallback() {

                @Override
                public void onFound(DeeplinkMapData map) {
                    openDeeplink(urlStr, map, opt, param, tokenRequestId, nonce, callback);
                }

                @Override
                public void onNotFound() {
                    callback.onError(new ApproachNoMatchException());
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the fetch is started go to the callback, so openLink throws
            // only for its argument checks.
            callback.onError(new ApproachException(e));
        }
    }

    /**
     * あるアプリから起動された場合、そのインテントデータ・ユーザーデータを取得します。
     *
     * @param intent ユーザーのアクションから送られたインテントデータ
     */
    public boolean handleIntent(@NonNull Intent intent) {
        // Returns false for intents without mdl data and for any exception; otherwise the result
        // is that of recordHistory.
        try {
            if (!IntentUtil.hasMdl(intent)) {
                return false;
            }
            // The install deeplink is captured before the tracker handles the intent, and the
            // tracker gets the same id manager.
            if (deeplinkIdManager != null) {
                deeplinkIdManager.captureInstallDeeplink(intent);
            }
            if (eventTracker != null) {
                eventTracker.handleIntent(intent, deeplinkIdManager);
            }
            return recordHistory(intent);
        } catch (Exception e) {
            ApproachLogger.debug("Approach", "unexpected error on setApproach().");
            return false;
        }
    }
}
