/*
 * Requests a single VAST ad and exposes its VAST URL after a successful load. requestAd checks the
 * permission and ad unit, builds a callback, and sends the request at once, or after 50 ms on a
 * worker if the keyguard is up. The callback checks the ad type, parses the response, reads only
 * the first parsed entry and dispatches on its status to notifyLoaded, notifyNoAd or notifyFailed,
 * each of which reaches the listener on the main thread. Timers in metricsTracker run across the
 * callbacks and are sent once a status has been handled.
 */
package ad.client;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import melbevia.util.PermissionUtils;
import melbevia.util.ThreadUtils;
import melbevia.util.AdLog;

import error.ErrorInfo2;

import ads.carousel.AdLoadCallback;

import app.timing.AdIdMetric;
import app.timing.AdMetricsTracker;
import app.timing.AdRequestMetric;
import app.timing.AdResponseMetric;

import ads.request.AdRequest;
import ads.request.AdRequestCallback;
import ads.request.AdRequester;
import ads.request.AdResponse;

import model.VastAd2;

import parser.VastJsonParser;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ads.clientmeasurement.d_2;

/**
 * An abstract class to request a VAST ad.
 *
 * This class has internal classes.
 *
 * このクラスは、内部クラスを持ちます
 */
public abstract class VastAdClient {
    /**
     * Only "vast" passes isSupportedAdType; any other response type fails with 103.
     */
    public static final String[] SUPPORTED_AD_TYPES = {"vast"};

    public Context context;
    public String adUnitId;
    public KeyguardManager keyguardManager;
    public String accessToken;
    public String bucketId = null;
    public boolean debugMode = false;
    /**
     * Passed unchanged in every request; this class has no setter for it, so it is assigned
     * through the public field.
     */
    public String mediationId = null;
    public AdLoadCallback listener;
    /**
     * Set only when the status is "isad" with a non-empty URL; every other outcome leaves the
     * earlier value in place.
     */
    public String vastUrl = null;
    public Map<String, String> extraParams = null;

    public AdMetricsTracker metricsTracker;

    // init and request ad

    /**
     * Create instance
     * インスタンスを生成
     *
     * @param context context
     * @param adUnitId Ad unit ID
     */
    public VastAdClient(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        metricsTracker = new AdMetricsTracker(context);
    }

    /**
     * Null or empty types are rejected before an exact, case-sensitive match.
     */
    public static boolean isSupportedAdType(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return false;
        }
        for (String supportedAdType: SUPPORTED_AD_TYPES) {
            if (adType.equals(supportedAdType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add parameter
     * パラメータを追加
     *
     * @param key key
     * @param value value
     */
    public void addParam(String key, String value) {
        // Created on first use; repeated keys overwrite, and the same map goes into every later
        // request.
        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }
        extraParams.put(key, value);
    }

    /**
     * Request ad
     * 広告をリクエスト
     */
    public synchronized void requestAd() {
        AdLog.debug("[ START AD REQUEST ]");
        // TOTAL_TIME and PRE_PROCESSING_TIME start here; onRequestStart and onResponseReceived
        // move timing through the response phase into post-processing.
        metricsTracker.start(d_2.TOTAL_TIME);
        metricsTracker.start(d_2.PRE_PROCESSING_TIME);
        if (!PermissionUtils.hasInternetPermission(context)) {
            AdLog.warn("Missing permission: INTERNET");
            notifyFailed(new ErrorInfo2(101,
                                        "Missing permission: INTERNET"));
            return;
        }
        // Read through getAdUnitId so an override decides the unit; null fails with 102, and the
        // callbacks capture this final local.
        final String adUnitId = getAdUnitId();
        if (adUnitId == null) {
            AdLog.warn("Ad unit ID is null");
            notifyFailed(new ErrorInfo2(102,
                                        "Ad unit ID is null"));
            return;
        }
        // Unlike the native client, this callback's work is not posted to the main thread; it runs
        // on whichever thread delivers onSuccess, and only the listener calls are posted.
        AdRequestCallback callback = new AdRequestCallback() {
            @Override
            public void onSuccess(AdResponse response) {
                final AdResponse copiedResponse = response;
                String adType = copiedResponse.getAdType();
                if (!isSupportedAdType(adType)) {
                    String message = "YJVastClient does not support this AdType : "
                            + ((adType == null) ? "null" : adType);
                    AdLog.warn(message);
                    notifyFailed(new ErrorInfo2(103,
                                                message));
                    return;
                }

                // A null result is a parse failure (104) and an empty list a separate failure
                // (118); only index 0 is read, so any further entries are ignored.
                List<VastAd2> vastAds = VastJsonParser.parse(copiedResponse);
                if (vastAds == null) {
                    AdLog.warn("Failed to parse AD JSON");
                    notifyFailed(new ErrorInfo2(104,
                                                "Failed to parse AD JSON"));
                    return;
                }
                if (vastAds.size() <= 0) {
                    notifyFailed(new ErrorInfo2(118,
                                                "no VAST data found"));
                    return;
                }
                VastAd2 vastAd = vastAds.get(0);
                if (vastAd == null) {
                    notifyFailed(new ErrorInfo2(119,
                                                "VAST data is null"));
                    return;
                }
                // The status decides the outcome: "isad" with a non-empty URL loads and "isad"
                // with an empty one fails with 120. "noad" reports no ad, "error" gives 116 and
                // null gives 115. Anything else gives 117 with the value appended, so "pending"
                // yields "unknown AD status : pending".
                String status = vastAd.getStatus();
                if (status == null) {
                    notifyFailed(new ErrorInfo2(115,
                                                "AD status is null"));
                } else if ("isad".equals(status)) {
                    String vastUrl = vastAd.getVast();
                    if (!TextUtils.isEmpty(vastUrl)) {
                        setVastUrl(vastUrl);
                        notifyLoaded();
                    } else {
                        notifyFailed(new ErrorInfo2(120,
                                                    "VAST is empty"));
                    }
                } else if ("noad".equals(status)) {
                    notifyNoAd();
                } else if ("error".equals(status)) {
                    notifyFailed(new ErrorInfo2(116,
                                                "AD status is error"));
                } else {
                    notifyFailed(new ErrorInfo2(117,
                                                "unknown AD status : " + status));
                }
                // Every status branch falls through to here, so metrics are sent whether the
                // status loaded or failed; the earlier returns skip them, and the ad-ID metric is
                // always null.
                metricsTracker.setResponseMetric(new AdResponseMetric(copiedResponse));
                metricsTracker.setAdIdMetric(new AdIdMetric(null));
                metricsTracker.stop(d_2.POST_PROCESSING_TIME);
                metricsTracker.stop(d_2.TOTAL_TIME);
                metricsTracker.send();
            }

            @Override
            public void onRequestStart(URL url) {
                metricsTracker.setRequestMetric(new AdRequestMetric(adUnitId, url.getHost(), debugMode));
                metricsTracker.stop(d_2.PRE_PROCESSING_TIME);
                metricsTracker.start(d_2.RESPONSE_TIME);
            }

            @Override
            public void onError(int responseCode, int requestCode, String message) {
                int errorCode;
                // 200 maps to 110, 401 to 108, 500 to 111 and any other status to 112; only 401
                // and 500 extend the message.
                if (responseCode == 200) {
                    errorCode = 110;
                } else if (responseCode == 401) {
                    errorCode = 108;
                    message += " because of AccessToken authentication error.";
                } else if (responseCode == 500) {
                    errorCode = 111;
                    message += " because of ad server system error.";
                } else {
                    errorCode = 112;
                }
                notifyFailed(new ErrorInfo2(errorCode, message));
            }

            @Override
            public void onResponseReceived() {
                metricsTracker.stop(d_2.RESPONSE_TIME);
                metricsTracker.start(d_2.POST_PROCESSING_TIME);
            }
        };
        AdRequester adRequester;
        // Every request sends -1 as the ad count, and null for both the advertising ID and the
        // limit-ad-tracking flag.
        if (!isScreenLocked()) {
            adRequester = new AdRequester();
            adRequester.requestAd(new AdRequest(context, adUnitId, accessToken, "8.21.0", bucketId, extraParams, -1, null,
                    null, mediationId, debugMode, callback));
        } else {
            // After 50 ms on a worker, the lock is checked again; if the screen is still locked,
            // the load fails with code -1 and is not retried.
            ThreadUtils.postDelayedOnWorker(new Runnable() {
                @Override
                public void run() {
                    if (isScreenLocked()) {
                        AdLog.warn("Screen is locking.");
                        notifyFailed(new ErrorInfo2(-1, "Screen is locking."));
                        return;
                    }
                    AdRequester adRequester = new AdRequester();
                    adRequester.requestAd(new AdRequest(context, adUnitId, accessToken, "8.21.0", bucketId, extraParams, -1, null, null, mediationId, debugMode, callback));

                }
            }, 50);
        }
    }

    // SDK APIs

    /**
     * Reset access token
     * アクセストークンをリセット
     */
    public void resetAccessToken() {
        setAccessToken(null);
    }

    /**
     * Set access token
     * アクセストークンをセット
     *
     * @param accessToken Access token
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // The token value is not logged here; only "null" or a fixed mask appears.
        AdLog.debug("Set AccessToken : " + (accessToken == null ? "null" : "********"));
    }

    /**
     * Set BucketID
     *
     * @param bucketId BucketID
     */
    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
        // Unlike the token, the bucket ID is logged as given.
        AdLog.debug("Set BucketID: " + bucketId);
    }

    /**
     * Turn on/off [Debug]
     * [Debug]のオン/オフ
     *
     * @param status debug mode
     */
    public void setDebugMode(boolean status) {
        this.debugMode = status;
        AdLog.debug("Set Debug : " + status);
    }

    /**
     * set the callback method after
     * 処理後のコールバックメソッドをセット
     *
     * @param listener {@link AdLoadCallback}
     */
    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * @return ad unit ID
     * 実際に使用される広告枠ID
     */
    public String getAdUnitId() {
        return adUnitId;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    public void setVastUrl(String vastUrl) {
        this.vastUrl = vastUrl;
    }

    /**
     * The listener is checked before posting and again on the main thread, since setListener(null)
     * may run in between.
     */
    public void notifyLoaded() {
        if (listener == null) {
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    public void notifyFailed(final ErrorInfo2 errorInfo) {
        if (listener == null) {
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(errorInfo);
                }
            }
        });
    }

    /**
     * A "noad" status is reported through onNotExistAvailableAd, not through onFailed.
     */
    public void notifyNoAd() {
        if (listener == null) {
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNotExistAvailableAd();
                }
            }
        });
    }

    public boolean isScreenLocked() {
        // A null keyguard manager counts as unlocked.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }
}
