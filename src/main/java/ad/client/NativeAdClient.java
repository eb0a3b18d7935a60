/*
 * Requests native in-feed ads, checks and stores the parsed list, and hands the ads out one at a
 * time while sending tracking beacons. requestAd builds a callback and sends the request at once;
 * if the keyguard is up, it delays the request by 50 ms on a short-lived worker thread. The
 * success path posts to the main thread. There it checks the ad type, parses the response,
 * attaches icons and the OM SDK script, checks survey ads, registers the server's ad unit and
 * stores the iterator that popNextAd and hasMoreAds read. Timers in metricsTracker run across the
 * callbacks in order: pre-processing, response, then post-processing. Results reach the listener
 * through notifyLoaded and notifyFailed.
 */
package ad.client;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import error.ErrorInfo2;

import adunit.AdUnitInitializer;
import adunit.AdUnitRegistry;

import app.ads.OmSdkJsLoader;

import melbevia.util.StringDefaults;
import melbevia.util.PermissionUtils;
import melbevia.util.ThreadUtils;
import melbevia.util.AdLog;

import ads.carousel.AdLoadCallback;

import app.timing.AdIdMetric;
import app.timing.AdMetricsTracker;
import app.timing.AdRequestMetric;
import app.timing.AdResponseMetric;

import ads.request.AdRequestData;
import ads.request.AdRequestCallback;
import ads.request.AdRequester;
import ads.request.AdResponseData;

import ads.beacon.Beacon;
import ads.beacon.BeaconSender;
import ads.beacon.RequestHeaders;

import model.Ad2;
import model.AdIconCollection;
import model.AdSurvey;

import parser.AdJsonParser2;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ads.clientmeasurement.TimingType;

/**
 * An abstract class to request an ad for InfeedAd.
 *
 * This class has internal classes.
 *
 * このクラスは、内部クラスを持ちます
 */
public abstract class NativeAdClient {
    /**
     * Only ad types listed here pass isSupportedAdType; a response of any other type ends the load
     * with code 103.
     */
    public static final String[] SUPPORTED_AD_TYPES = {"native_infeed"};
    public Context context;
    public String adUnitId;
    public KeyguardManager keyguardManager;
    public String accessToken = null;
    public String bucketId = null;
    public boolean debugMode = false;
    public String sspId = null;
    public AdLoadCallback listener = null;
    public Map<String, String> extraParams = null;
    /**
     * Holds the list parsed by the last load that got past parsing; it is set before the icon and
     * survey checks run.
     */
    public List<Ad2> ads = null;
    /**
     * Walks ads for popNextAd and hasMoreAds; it stays null until a load reaches the end of
     * validation, and clearAds sets it back to null.
     */
    public Iterator<Ad2> adIterator = null;
    public String adTrackingId = null;
    public String contentUrl = null;
    /**
     * Starts at -1 and is passed unchanged as the ad count argument of every request.
     */
    public int adCount = -1;
    /**
     * Static, so one value is shared by every client instance; each successful load of any client
     * overwrites it, and popNextAd and sendTrackingUrls pass it to RequestHeaders.setCookie on
     * every beacon.
     */
    public static String requestId;
    /**
     * Filled when a response carries OM SDK JS and the loader succeeds, then copied onto every
     * parsed ad; it keeps its earlier value when a later load has no script or the script fails to
     * load.
     */
    public String omSdkScript = null;

    /**
     * Collects the timers and the request, response and ad-ID metrics of a request; send is
     * reached only on a fully successful native load.
     */
    public AdMetricsTracker metricsTracker;

    // init and request ad

    /**
     * Create instance
     * インスタンスを生成
     *
     * @param context context
     * @param adUnitId Ad unit ID
     */
    public NativeAdClient(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // getSystemService can return null; isScreenLocked treats a null manager as unlocked.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        metricsTracker = new AdMetricsTracker(context);
    }

    /**
     * Null or empty types are rejected before an exact, case-sensitive comparison; "native_infeed"
     * passes, "Native_infeed" does not.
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
        // The map is created on first use; a repeated key overwrites the earlier value, and the
        // same map is handed to every later request.
        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }
        extraParams.put(key, value);
    }

    /**
     * Clear ad list
     * 広告リストをクリア
     */
    public synchronized void clearAds() {
        // The iterator is dropped first, so hasMoreAds returns false and popNextAd returns null;
        // the list is then emptied and released.
        if (adIterator != null) {
            adIterator = null;
        }
        if (ads != null) {
            ads.clear();
            ads = null;
        }
    }

    /**
     * Request ad
     * 広告をリクエスト
     *
     * This request does not include Google Ad ID or Limit Ad Tracking Enabled.
     */
    public void requestAdWithoutInfo() {
        requestAd(null);
    }

    /**
     * Request ad
     * 広告をリクエスト
     *
     * @param adsInfo GoogleAdID and LimitAdTrackingEnabled
     */
    public synchronized void requestAd(AdvertisingIdClient.Info adsInfo) {
        AdLog.debug("[ START AD REQUEST ]");
        // TOTAL_TIME and PRE_PROCESSING_TIME start here; onRequestUrl ends pre-processing and
        // starts RESPONSE_TIME, onStart ends that and starts POST_PROCESSING_TIME, and the
        // main-thread success path stops post-processing and total.
        metricsTracker.startTimer(TimingType.TOTAL_TIME);
        metricsTracker.startTimer(TimingType.PRE_PROCESSING_TIME);
        // Failures here and below return before any request is made, leaving the started timers
        // unsent.
        if (!PermissionUtils.hasInternetPermission(context)) {
            AdLog.warn("Missing permission: INTERNET");
            notifyFailed(new ErrorInfo2(101,
                                       "Missing permission: INTERNET"));
            return;
        }
        // Read through getAdUnitId, so an override decides the unit used; null ends the load with
        // 102. The callbacks capture this final local.
        final String adUnitId = getAdUnitId();
        if (adUnitId == null) {
            AdLog.warn("Ad unit ID is null");
            notifyFailed(new ErrorInfo2(102,
                                       "Ad unit ID is null"));
            return;
        }
        // The callback runs after requestAd has returned and outside its lock, so it touches ads,
        // adIterator and omSdkScript without holding the monitor.
        AdRequestCallback callback = new AdRequestCallback() {

            @Override
            public void onSuccess(AdResponseData response) {
                final AdResponseData copiedResponse = response;
                // The script is loaded on the thread that delivers onSuccess, before the
                // main-thread post, so the posted work can copy the result onto each ad.
                if (!TextUtils.isEmpty(copiedResponse.getOmsdkJs())) {
                    OmSdkJsLoader omSdkJsLoader = new OmSdkJsLoader(context);
                    if (omSdkJsLoader.load(response.getOmsdkJs())) {
                        omSdkScript = omSdkJsLoader.getContent();
                        AdLog.debug("Request for OM SDK JS completed.");
                    } else {
                        AdLog.error("Request for OM SDK JS failed.");
                    }
                }
                // Parsing and field updates below run on the main thread; notifyLoaded and
                // notifyFailed still post again, so listener methods run on a later main-loop
                // turn.
                ThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        String adType = copiedResponse.getAdType();
                        // A response typed "vast" fails here with 103 and a message ending in ":
                        // vast"; a null type is printed as "null".
                        if (!isSupportedAdType(adType)) {
                            String message = "YJNativeAdClient does not support this AdType : "
                                    + ((adType == null) ? "null" : adType);
                            AdLog.warn(message);
                            notifyFailed(new ErrorInfo2(103, message));
                            return;
                        }

                        // A null result counts as a parse failure (104); an empty list is not
                        // rejected here and goes on to the icon check.
                        ads = AdJsonParser2.parse(copiedResponse);
                        if (ads == null) {
                            AdLog.warn("Failed to parse AD JSON");
                            notifyFailed(new ErrorInfo2(104,
                                                       "Failed to parse AD JSON"));
                            return;
                        }
                        // One collection is shared by every ad in the list. If no icon is
                        // available once it is attached, the load fails with 105 before adIterator
                        // is set.
                        AdIconCollection iconCollection = new AdIconCollection();
                        for (Ad2 ad : ads) {
                            ad.setIconCollection(iconCollection);
                            ad.setOmSdkScript(omSdkScript);
                        }
                        if (iconCollection.getIcon() == null) {
                            AdLog.warn("Failed to create iIcon");
                            notifyFailed(new ErrorInfo2(105,
                                    "Failed to create iIcon"));
                            return;
                        }
                        // Survey ads need both images and complete survey data
                        for (Ad2 ad : ads) {
                            // Only ads with this exact ID are checked. A survey that lacks either
                            // image fails with 105; every other case, including a null survey,
                            // goes to isSurveyDataValid and fails with 107 when that returns
                            // false.
                            if ("randf_survey_001".equals(ad.getAdId())) {
                                AdSurvey adSurvey = ad.getSurvey();
                                if (adSurvey != null && (adSurvey.getCheckImage() == null || adSurvey.getRightArrowImage() == null)) {
                                    AdLog.warn("Failed to create CheckImage or rightArrowImage");
                                    notifyFailed(new ErrorInfo2(105,
                                            "Failed to create CheckImage or rightArrowImage"));
                                    return;

                                } else if (!isSurveyDataValid(ad)) {
                                    notifyFailed(new ErrorInfo2(107,
                                            "InBannerSurveyData is null"));
                                    return;
                                }
                            }
                        }

                        // setContentUrl receives the response's ad type, and the shared static
                        // request ID is replaced by this response's ID.
                        setContentUrl(response.getAdType());
                        setRequestId(copiedResponse.getRequestId());
                        // Set before the ad-unit check below, so it stays set even when that check
                        // fails with 106.
                        adIterator = ads.iterator();
                        String adUnitId = StringDefaults.EMPTY;
                        boolean hasAdUnitId = false;
                        // The first ad with a non-empty unit tag decides, and its ad unit ID, not
                        // the tag, is used. For ads [no tag, tag "x" with unit "123", tag "y"],
                        // "123" is registered; if no ad has a tag, no unit is registered.
                        for (Ad2 ad : ads) {
                            if (!TextUtils.isEmpty(ad.getAdUnitTag())) {
                                hasAdUnitId = true;
                                adUnitId = ad.getAdUnitId();
                                break;
                            }
                        }
                        if (hasAdUnitId) {
                            if (TextUtils.isEmpty(adUnitId)) {
                                AdLog.warn("Ad unit ID returned by ad server is null");
                                notifyFailed(new ErrorInfo2(106,
                                        "Ad unit ID returned by ad server is null"));
                                return;
                            }
                            initAdUnit(context, adUnitId);
                        }

                        // Response-level tracking URLs are sent once per successful load, before
                        // the listener is told.
                        sendTrackingUrls(copiedResponse.getMimpsList());
                        notifyLoaded();
                        metricsTracker.setResponseMetric(new AdResponseMetric(copiedResponse));
                        // The first ad whose isAdContent is true supplies the ID for the metric;
                        // if none does, null is recorded.
                        String isad = null;
                        if (ads != null) {
                            for (int i = 0; i < ads.size(); i++) {
                                Ad2 ad = ads.get(i);
                                boolean isAdContent = ad.isAdContent();
                                if (isAdContent) {
                                    isad = ad.getAdId();
                                    break;
                                }
                            }
                        }
                        metricsTracker.setAdIdMetric(new AdIdMetric(isad));
                        // Metrics are sent only on this path; every earlier return and onError
                        // skip send.
                        metricsTracker.stopTimer(TimingType.POST_PROCESSING_TIME);
                        metricsTracker.stopTimer(TimingType.TOTAL_TIME);
                        metricsTracker.send();
                    }
                });
            }

            @Override
            public void onRequestUrl(URL url) {
                // Runs once the request URL is known; only its host goes into the metric.
                metricsTracker.setRequestMetric(new AdRequestMetric(adUnitId, url.getHost(), debugMode));
                metricsTracker.stopTimer(TimingType.PRE_PROCESSING_TIME);
                metricsTracker.startTimer(TimingType.RESPONSE_TIME);
            }

            @Override
            public void onError(int responseCode, int requestCode, String message) {
                int errorCode;
                // Maps the HTTP status to an error code: 200 gives 110, 401 gives 108, 500 gives
                // 111, and anything else, such as 404, gives 112. Only 401 and 500 extend the
                // message.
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
            public void onStart() {
                // Marks that the response has arrived, moving timing from the response phase to
                // post-processing.
                metricsTracker.stopTimer(TimingType.RESPONSE_TIME);
                metricsTracker.startTimer(TimingType.POST_PROCESSING_TIME);
            }
        };
        AdRequester adRequester;
        // When unlocked, the request is issued immediately. A null adsInfo sends both the
        // advertising ID and the limit-ad-tracking value as null, and the delayed path uses the
        // same arguments.
        if (!isScreenLocked()) {
            adRequester = new AdRequester();
            adRequester.requestAd(new AdRequestData(context, adUnitId, accessToken, "8.21.0", bucketId, extraParams, adCount,
                    adsInfo == null ? null : adsInfo.getId(),
                    adsInfo == null ? null : adsInfo.isLimitAdTrackingEnabled(),
                    sspId, debugMode, callback));
        } else {
            // A new thread is started for each locked request and quit as the first step of its
            // single task. If the screen is still locked after 50 ms, the load fails with 113 and
            // no further wait is scheduled.
            final HandlerThread handlerThread = new HandlerThread("adsdk_ThreadUtil_delayedExecOnWorker");
            handlerThread.start();
            Handler requestAdHandle = new Handler(handlerThread.getLooper());
            requestAdHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlerThread.quit();
                    if (isScreenLocked()) {
                        AdLog.warn("Screen is locking.");
                        notifyFailed(new ErrorInfo2(113,
                                       "Screen is locking."));
                        return;
                    }
                    AdRequester adRequester = new AdRequester();
                    adRequester.requestAd(new AdRequestData(context, adUnitId, accessToken, "8.21.0", bucketId, extraParams, adCount,
                            adsInfo == null ? null : adsInfo.getId(),
                            adsInfo == null ? null : adsInfo.isLimitAdTrackingEnabled(),
                            sspId, debugMode, callback));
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
     * Turn on/off [Debug]
     * [Debug]のオン/オフ
     *
     * @param status debug mode
     */
    public void setDebugMode(boolean status) {
        debugMode = status;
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

    /**
     * Static and synchronized on the class, so writes from different clients are serialized; every
     * instance reads the same value.
     */
    public static synchronized void setRequestId(String requestId) {
        NativeAdClient.requestId = requestId;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Returns null when adIterator is null. Otherwise adIterator.next() throws
     * NoSuchElementException once every ad has been taken, so callers check hasMoreAds first.
     */
    public Ad2 popNextAd() {
        if (adIterator == null) {
            return null;
        }
        Ad2 adResult = adIterator.next();

        // Taking an ad sends its impression beacon, with the shared request ID as cookie; a null
        // or empty URL is only logged.
        String imprUrl = adResult.getImpsUrl();
        if (!TextUtils.isEmpty(imprUrl)) {
            RequestHeaders requestHeaders = new RequestHeaders(imprUrl, "YJAd-ANDROID", "8.21.0");
            requestHeaders.setCookie(requestId);
            Map<String,String> headers = requestHeaders.getHeaders();

            BeaconSender.send(new Beacon(imprUrl, headers, null, false));
        } else {
            if (null == imprUrl) {
                AdLog.debug("imps_url does not exist");
            } else {
                AdLog.debug("imps_url is an empty string");
            }
        }

        // Each non-empty per-ad tracking URL gets its own beacon; empty entries are skipped, and a
        // null or empty list sends nothing.
        List<String> trackingUrls = adResult.getTrackingUrls();
        if (trackingUrls != null && !trackingUrls.isEmpty()) {
            for (String trackingUrl : trackingUrls) {
                if (TextUtils.isEmpty(trackingUrl)) {
                    continue;
                }
                RequestHeaders requestHeaders = new RequestHeaders(trackingUrl, "YJAd-ANDROID", "8.21.0");
                requestHeaders.setCookie(requestId);
                Map<String,String> headers = requestHeaders.getHeaders();

                BeaconSender.send(new Beacon(trackingUrl, headers, null, false));
            }
        }

        return adResult;
    }

    /**
     * The listener is checked before posting and again on the main thread, because
     * setListener(null) may run in between; the listener present at run time is the one called.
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

    /**
     * Same double check as notifyLoaded; the ErrorInfo2 is captured at call time and delivered
     * unchanged.
     */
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

    public boolean hasMoreAds() {
        // False before any load reaches the end of validation, after clearAds, and once popNextAd
        // has taken every ad.
        return adIterator != null && adIterator.hasNext();
    }

    public boolean isScreenLocked() {
        // True only when a keyguard manager exists and reports restricted input mode.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * The initializer runs before the unit is registered, on each successful load that carries a
     * tagged ad.
     */
    public void initAdUnit(Context context, String adUnitId) {
        AdUnitInitializer.initialize(context);
        AdUnitRegistry.register(context, adUnitId);
    }

    /**
     * Returns false only for a null list. An empty list returns true, as does any other list after
     * a beacon is sent for each non-empty URL.
     */
    public boolean sendTrackingUrls(List<String> urlList) {
        if (urlList == null) {
            return false;
        } else if (urlList.isEmpty()) {
            return true;
        }

        for (String url : urlList) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            RequestHeaders requestHeaders = new RequestHeaders(url, "YJAd-ANDROID", "8.21.0");
            requestHeaders.setCookie(requestId);
            Map<String,String> headers = requestHeaders.getHeaders();

            BeaconSender.send(new Beacon(url, headers, null, false));
        }

        return true;
    }

    /**
     * Valid means the survey exists, has at least one group, every group has a non-empty title and
     * at least one item, and every item has a non-empty label and value. For example, one group
     * titled "Q1" whose only item has an empty value returns false.
     */
    public boolean isSurveyDataValid(Ad2 ad) {
        AdSurvey adSurvey = ad.getSurvey();
        if (adSurvey == null) {
            return false;
        }

        List<AdSurvey.SurveyGroup> surveyGroups = adSurvey.getGroups();
        if (surveyGroups.size() == 0) {
            return false;
        }

        for (AdSurvey.SurveyGroup surveyGroup : surveyGroups) {
            if (TextUtils.isEmpty(surveyGroup.getTitle())) {
                return false;
            }

            List<AdSurvey.SurveyItem> surveyItems = surveyGroup.getItems();
            if (surveyItems.size() == 0) {
                return false;
            }

            for (AdSurvey.SurveyItem surveyItem : surveyItems) {
                if (TextUtils.isEmpty(surveyItem.getLabel())) {
                    return false;
                }
                if (TextUtils.isEmpty(surveyItem.getValue())) {
                    return false;
                }
            }
        }

        return true;
    }
}
