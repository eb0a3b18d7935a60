/*
 * Abstract banner container that requests one ad, builds a view for it and reports the outcome to
 * a registered listener. loadAd drives the chain: it clears any previous view, checks the
 * permission and unit id, and sends the request, delayed once if the screen is locked. The request
 * callback then parses the response on the main thread, adds the created view, fires impression
 * beacons and sends timing metrics. The listener, the current ad view and the measurement session
 * are shared by the callbacks and the public methods. Measurement depends on a successful load:
 * startMeasurement needs the loaded script and view, and pause and finish also need the session it
 * creates.
 */
package ad.client;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import melbevia.util.StringUtil;
import melbevia.util.PermissionUtils;
import melbevia.util.WebViewTimers;
import melbevia.util.TextMasker;
import melbevia.util.ThreadUtils;
import melbevia.util.AdLog;

import java.net.URL;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;

import jp.co.weltalin.android.ads.clientmeasurement.TimingType;

import ads.request.AdRequestData;
import ads.request.AdRequestCallback;
import ads.request.AdRequester;
import ads.request.AdResponseData;

import app.timing.AdRequestMetric;
import app.timing.AdMetricsTracker;
import app.timing.AdIdMetric;
import app.timing.AdResponseMetric;

import error.ErrorInfo2;

import ads.carousel.AdBannerListener;

import ads.model.AdItem;

import ads.json.AdJsonParser;

import app.ads.AdSessionHolder;
import app.ads.HtmlBuilder;
import app.ads.OmSdkJsLoader;
import app.ads.FriendlyObstruction2;

import app.ads.view.AdViewFactory;
import app.ads.view.AdListener;

import ads.beacon.Beacon;
import ads.beacon.BeaconSender;
import ads.beacon.RequestHeaders;

public abstract class AdBannerView extends FrameLayout {
    /**
     * isSupportedAdType compares against these entries with exact, case-sensitive equality.
     */
    public static final String[] SUPPORTED_AD_TYPES = new String[]{"ydn_banner"};
    /**
     * Name and version sent in every beacon's headers; the version also goes into each ad request
     * and into a new measurement session.
     */
    private static final String VIEW_NAME = "YJAd-ANDROID";
    private static final String VIEW_VERSION = "8.21.0";
    /**
     * Bridge handed to the created ad view. loadAd passes it only when a listener is already set,
     * so a listener attached after the view is built receives no page-load or click events from
     * it.
     */
    public AdListener adCallback = new AdListener() {
        @Override
        public void onPageLoaded() {
            if (AdBannerView.this.listener != null) {
                // The cast succeeds only when this object is an instance of the carousel
                // AdBannerView type.
                AdBannerView.this.listener.onAdLoaded((ads.carousel.AdBannerView) AdBannerView.this.getSelf());
            }
        }

        @Override
        public void onUrlClicked(String url) {
            String encodedUrl = url;
            if (AdBannerView.this.listener != null) {
                // The click URL is decoded once when StringUtil reports it as encoded; otherwise
                // it is forwarded unchanged.
                if (StringUtil.isEncoded(url)) {
                    encodedUrl = StringUtil.decode(url);
                }
                AdBannerView.this.listener.onAdRedirected((ads.carousel.AdBannerView) AdBannerView.this.getSelf(), encodedUrl);
            }
        }
    };
    public Context context = null;
    public String adUnitId = null;
    public String accessToken = null;
    public String bucketId = null;
    public boolean debug = false;
    public String targetEndPoint = null;
    public AdBannerListener listener = null;
    public View adView = null;
    public boolean opaqueBackground = true;
    public Map<String, String> requestParams = null;
    public AdSessionHolder omSession = null;
    public String omJsContent = null;
    /**
     * recycleAdView parks previous ad views here and drops each about one second later, so a
     * removed view stays referenced briefly after it leaves the layout.
     */
    public Queue<View> viewQueue = new ArrayDeque<>();
    /**
     * Sent unchanged with every request; -1 is the value used when nothing sets it.
     */
    public int adPosition = -1;
    /**
     * Scaled touch slop in pixels: the minimum move distance before a carousel gesture counts as a
     * swipe.
     */
    public int touchSlop = 0;
    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and used to measure each later
     * move.
     */
    public float downX = 0.0f;
    public float downY = 0.0f;
    /**
     * Set to true when the first item of a response is of the carousel type; it enables the swipe
     * handling in onInterceptTouchEvent.
     */
    public boolean carouselAd = false;
    public KeyguardManager keyguardManager;
    /**
     * Timing phases run in order: total and pre-processing start in loadAd, pre-processing ends
     * and response starts in onRequestUrl, response ends and post-processing starts in onStart,
     * and all close before send.
     */
    public AdMetricsTracker performanceTimer;

    public static boolean isSupportedAdType(String adType) {
        // Null or empty input returns false before the loop.
        if (TextUtils.isEmpty(adType)) {
            return false;
        }
        for (String type : SUPPORTED_AD_TYPES) {
            if (adType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private AdItem firstAdItem(List<AdItem> items) {
        // Returns null for a null or empty list; the caller has already rejected empty lists, so
        // null here can only come from a null first element.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(0);
    }

    /**
     * Delegates to HtmlBuilder with the current session, which is null until startMeasurement has
     * created one.
     */
    public boolean addFriendlyObstructions(FriendlyObstruction2... obs) {
        return HtmlBuilder.addObstructions(this.omSession, obs);
    }

    public AdBannerView(Context context, String adUnitId) {
        super(context);
        this.context = context;
        this.adUnitId = adUnitId;
        this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        this.performanceTimer = new AdMetricsTracker(context);
        // FrameLayout skips its own drawing by default; this enables onDraw for the view.
        setWillNotDraw(false);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This check and the two below log the failed action with a masked unit id and return false,
     * letting the measurement methods stop at the first missing prerequisite.
     */
    private synchronized boolean isViewReady(View adv, String action) {
        if (adv == null) {
            AdLog.info("Fail to execute " + action + " due to the null AdView," + ("Ad UnitId:" + TextMasker.maskText(getSelf().adUnitId)) + ".");
            return false;
        }
        return true;
    }

    private synchronized boolean isOmSdkJsValid(String omJs, String action) {
        if (TextUtils.isEmpty(omJs)) {
            AdLog.info("Fail to execute " + action + " due to the null or empty OM SDK JS," + ("Ad UnitId:" + TextMasker.maskText(getSelf().adUnitId)) + ".");
            return false;
        }
        return true;
    }

    private synchronized boolean isOmSessionValid(AdSessionHolder omSession, String action) {
        if (omSession == null) {
            AdLog.error("Fail to execute " + action + " due to the null OM SDK Session," + ("Ad UnitId:" + TextMasker.maskText(getSelf().adUnitId)) + ".");
            return false;
        }
        return true;
    }

    public void putParam(String key, String value) {
        // The map is created lazily and passed with every later request; putting an existing key
        // again replaces its value.
        if (this.requestParams == null) {
            this.requestParams = new HashMap<>();
        }
        this.requestParams.put(key, value);
    }

    public synchronized void recycleAdView() {
        // Called by loadAd before a new request, so the old view leaves the layout before a
        // replacement is added.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        try {
            // ArrayDeque rejects null with a NullPointerException, which is caught here when no
            // view was loaded yet.
            this.viewQueue.add(this.adView);
        } catch (Exception e) {
            AdLog.warn("Failed to add a view to ViewQueue");
        }
        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one.
        Handler handler = new Handler();
        // Drops the queued view after a delay
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AdBannerView.this.viewQueue.poll();
            }
        };
        handler.postDelayed(runnable, 1000L);
    }

    public void notifyError(final ErrorInfo2 error) {
        if (this.listener == null) {
            return;
        }
        // Delivery is posted to the main thread, and the listener is checked again there because
        // it can be cleared before the runnable runs.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (AdBannerView.this.listener != null) {
                    AdBannerView.this.listener.onAdFailed((ads.carousel.AdBannerView) AdBannerView.this.getSelf(), error);
                }
            }
        });
    }

    public boolean finishMeasurement() {
        // Checks run in order script, view, session; the first failure ends the call.
        if (!isOmSdkJsValid(this.omJsContent, "finishing a measurement")) {
            return false;
        }
        if (!isViewReady(this.adView, "finishing a measurement")) {
            return false;
        }
        if (!isOmSessionValid(this.omSession, "finishing a measurement")) {
            return false;
        }
        if (HtmlBuilder.finishSession(this.omSession)) {
            // Clearing the session makes the next startMeasurement create a fresh one instead of
            // resuming this one.
            this.omSession = null;
            return true;
        }
        AdLog.error("finishMeasurement failed,Ad UnitId:" + TextMasker.maskText(getSelf().adUnitId) + ".");
        return false;
    }

    public synchronized void loadAd() {
        AdLog.debug("[ START AD REQUEST ]");
        this.performanceTimer.startTimer(TimingType.TOTAL_TIME);
        this.performanceTimer.startTimer(TimingType.PRE_PROCESSING_TIME);
        // Recycles when either a child is attached or a view reference remains from an earlier
        // load.
        if (getChildCount() > 0 || this.adView != null) {
            recycleAdView();
        }
        if (!PermissionUtils.hasInternetPermission(this.context)) {
            AdLog.warn("Missing permission: INTERNET");
            // Errors here end the load before any request is sent; the timers started above are
            // left running and never sent.
            notifyError(new ErrorInfo2(101, "Missing permission: INTERNET"));
            return;
        }
        // Local copy captured by the callbacks, so a later setAdUnitId does not change the id
        // reported in metrics for this request.
        final String adUnitId = getAdUnitId();
        if (adUnitId == null) {
            AdLog.warn("Ad unit ID is null");
            notifyError(new ErrorInfo2(102, "Ad unit ID is null"));
            return;
        }
        final AdRequestCallback callback = new AdRequestCallback() {
            @Override
            public void onStart() {
                AdBannerView.this.performanceTimer.stopTimer(TimingType.RESPONSE_TIME);
                AdBannerView.this.performanceTimer.startTimer(TimingType.POST_PROCESSING_TIME);
            }

            @Override
            public void onError(int responseCode, int actualResponseCode, String errorMessage) {
                // Maps the HTTP code to an error code: 401 gives 108, 500 gives 111, 200 gives
                // 110, and any other code, such as 404, keeps 112.
                int retvalErrorCode = 112;
                String retvalErrorMessage = errorMessage;
                if (responseCode != 200) {
                    if (responseCode == 401) {
                        retvalErrorCode = 108;
                        retvalErrorMessage = errorMessage + " because of AccessToken authentication error.";
                    } else if (responseCode != 500) {
                        retvalErrorCode = 112;
                    } else {
                        retvalErrorCode = 111;
                        retvalErrorMessage = errorMessage + " because of ad server system error.";
                    }
                } else {
                    retvalErrorCode = 110;
                }
                AdBannerView.this.notifyError(new ErrorInfo2(retvalErrorCode, retvalErrorMessage));
            }

            @Override
            public void onSuccess(final AdResponseData response) {
                // The measurement script is loaded on the callback's thread before switching to
                // main; if loading fails the ad still shows but omJsContent stays unset, so
                // startMeasurement later refuses.
                if (!TextUtils.isEmpty(response.getOmsdkJs())) {
                    OmSdkJsLoader omLoader = new OmSdkJsLoader(AdBannerView.this.context);
                    if (omLoader.load(response.getOmsdkJs())) {
                        AdBannerView.this.omJsContent = omLoader.getContent();
                        AdLog.debug("Request for OM SDK JS completed.");
                    } else {
                        AdLog.error("Request for OM SDK JS failed.");
                    }
                }
                ThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        List<AdItem> adItems;
                        AdListener viewListener;
                        String adType = response.getAdType();
                        // An unsupported or null ad type skips all of this and ends at error 103
                        // below.
                        if (AdBannerView.isSupportedAdType(adType)) {
                            String adJson = response.getAdJsonString();
                            try {
                                adItems = AdJsonParser.parse(adJson, adType);
                            } catch (JSONException e) {
                                AdLog.warn("Failed to parse AD JSON");
                                AdBannerView.this.notifyError(new ErrorInfo2(104, "Failed to parse AD JSON"));
                                return;
                            }
                            // A response with no items is reported as no ad rather than as an
                            // error.
                            if (adItems == null || adItems.isEmpty()) {
                                AdBannerView.this.notifyNoAd();
                                return;
                            }
                            AdItem adItem = AdBannerView.this.firstAdItem(adItems);
                            if (adItem == null) {
                                AdLog.warn("AD JSON has no AD");
                                AdBannerView.this.notifyError(new ErrorInfo2(114, "AD JSON has no AD"));
                                return;
                            }
                            // Marks the view as a carousel so horizontal swipes are kept from
                            // parent views.
                            if (adType.equals("ydn_banner") && "auction_banner_carousel".equals(adItem.getType())) {
                                AdBannerView.this.carouselAd = true;
                            }
                            // The item carries the script and request id into AdViewFactory, which
                            // builds the view from it.
                            adItem.setOmJsContent(AdBannerView.this.omJsContent);
                            String requestId = response.getRequestId();
                            adItem.setRequestId(requestId);
                            // The view only reports events when a listener is set
                            if (AdBannerView.this.listener == null) {
                                viewListener = null;
                            } else {
                                viewListener = AdBannerView.this.adCallback;
                            }
                            AdBannerView.this.adView = AdViewFactory.createAdView(AdBannerView.this.context, adItem, adType, AdBannerView.this.opaqueBackground, viewListener);
                            if (AdBannerView.this.adView != null) {
                                // Centering reads the view's layout params before addView, so the
                                // factory must have set FrameLayout params on it.
                                AdBannerView.this.centerAdView();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // From Android Q the system may auto-darken views; this keeps
                                    // the ad rendered with its own colors.
                                    AdBannerView.this.setForceDarkAllowed(false);
                                }
                                AdBannerView.this.addView(AdBannerView.this.adView);
                            } else {
                                AdLog.warn("AD View is null");
                            }
                            String adStatus = adItem.getStatus();
                            List<String> createTrackerAsyncUrl = adItem.getBeacons();
                            // A null status gives 115 and error gives 116; with isad or noad the
                            // beacons are sent, and any other status sends neither a callback nor
                            // beacons.
                            if (adStatus == null) {
                                AdBannerView.this.notifyError(new ErrorInfo2(115, "AD status is null"));
                            } else if ("isad".equals(adStatus)) {
                                // An isad status without a view is reported as no ad, yet the
                                // impression beacons below are still sent.
                                if (AdBannerView.this.adView == null) {
                                    AdLog.warn("Status is isad but AdView is null");
                                    AdBannerView.this.notifyNoAd();
                                }
                                AdBannerView.this.sendBeacons(response.getMimpsList(), requestId);
                                if (adType.equals("ydn_banner")) {
                                    AdBannerView.this.sendBeacons(createTrackerAsyncUrl, requestId);
                                }
                            } else if ("noad".equals(adStatus)) {
                                AdBannerView.this.notifyNoAd();
                                AdBannerView.this.sendBeacons(response.getMimpsList(), requestId);
                                if (adType.equals("ydn_banner")) {
                                    AdBannerView.this.sendBeacons(createTrackerAsyncUrl, requestId);
                                }
                            } else if ("error".equals(adStatus)) {
                                AdBannerView.this.notifyError(new ErrorInfo2(116, "AD status is error"));
                            }
                            // Metrics are sent only on paths that reach here; parse failures and
                            // empty item lists return earlier and send none.
                            AdBannerView.this.performanceTimer.setResponseMetric(new AdResponseMetric(response));
                            AdBannerView.this.performanceTimer.setIdMetric(new AdIdMetric(null));
                            AdBannerView.this.performanceTimer.stopTimer(TimingType.POST_PROCESSING_TIME);
                            AdBannerView.this.performanceTimer.stopTimer(TimingType.TOTAL_TIME);
                            AdBannerView.this.performanceTimer.send();
                            return;
                        }
                        String message = "YJAdView does not support this AdType : " + (adType == null ? "null" : adType);
                        AdLog.warn(message);
                        AdBannerView.this.notifyError(new ErrorInfo2(103, message));
                    }
                });
            }

            @Override
            public void onRequestUrl(URL url) {
                // The host of the final request URL is recorded with the unit id and debug flag;
                // this marks the end of pre-processing.
                AdBannerView.this.performanceTimer.setRequestMetric(new AdRequestMetric(adUnitId, url.getHost(), AdBannerView.this.debug));
                AdBannerView.this.performanceTimer.stopTimer(TimingType.PRE_PROCESSING_TIME);
                AdBannerView.this.performanceTimer.startTimer(TimingType.RESPONSE_TIME);
            }
        };
        // When unlocked the request is sent at once from the current thread and the method
        // returns.
        if (!isScreenLocked()) {
            new AdRequester().requestAd(new AdRequestData(this.context, adUnitId, this.accessToken, VIEW_VERSION, this.bucketId, this.requestParams, this.adPosition, null, null, this.targetEndPoint, this.debug, callback));
            return;
        }
        // While the screen is locked, retry once on a worker thread after a short delay
        final HandlerThread ht = new HandlerThread("adsdk_ThreadUtil_delayedExecOnWorker");
        ht.start();
        // The 50 ms delay gives the lock state one chance to change; a still-locked screen reports
        // error 113 and no request is made.
        new Handler(ht.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Quitting first ends the looper after this runnable, so each locked load uses its
                // thread for this single task.
                ht.quit();
                if (AdBannerView.this.isScreenLocked()) {
                    AdLog.warn("Screen is locking.");
                    notifyError(new ErrorInfo2(113, "Screen is locking."));
                    return;
                }
                new AdRequester().requestAd(new AdRequestData(AdBannerView.this.context, adUnitId, AdBannerView.this.accessToken, AdBannerView.VIEW_VERSION, AdBannerView.this.bucketId, AdBannerView.this.requestParams, AdBannerView.this.adPosition, null, null, AdBannerView.this.targetEndPoint, AdBannerView.this.debug, callback));
            }
        }, 50L);
    }

    /**
     * No ad is signalled as onAdLoaded with a null view, posted to the main thread like errors.
     */
    public void notifyNoAd() {
        if (this.listener == null) {
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (AdBannerView.this.listener != null) {
                    AdBannerView.this.listener.onAdLoaded(null);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // For carousel ads, keep mostly horizontal swipes from being intercepted by parents
        if (this.carouselAd) {
            switch (ev.getAction()) {
                // Action codes 0 and 2 are ACTION_DOWN and ACTION_MOVE.
                case 0:
                    this.downX = ev.getX();
                    this.downY = ev.getY();
                    break;
                case 2:
                    float x = ev.getX();
                    float y = ev.getY();
                    // Example: a move of dx 30, dy 10 gives a distance of about 31.6 and an angle
                    // of about 18.4 degrees, so with a slop of 8 parents are told not to
                    // intercept; dx -30, dy 10 gives about 161.6 degrees, also horizontal.
                    double d = Math.sqrt(((x - this.downX) * (x - this.downX)) + ((y - this.downY) * (y - this.downY)));
                    double angle = Math.abs(Math.toDegrees(Math.atan2(y - this.downY, x - this.downX)));
                    if (d >= this.touchSlop && (angle < 45.0d || 135.0d < angle)) {
                        requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    break;
            }
        }
        // The gesture is never consumed here; the only effect above is asking parents to leave
        // horizontal swipes to this view.
        return super.onInterceptTouchEvent(ev);
    }

    public boolean pauseMeasurement() {
        if (!isOmSdkJsValid(this.omJsContent, "pausing a measurement")) {
            return false;
        }
        if (!isViewReady(this.adView, "pausing a measurement")) {
            return false;
        }
        if (!isOmSessionValid(this.omSession, "pausing a measurement")) {
            return false;
        }
        // Pausing keeps the session, so a later startMeasurement resumes it instead of creating a
        // new one.
        if (HtmlBuilder.pauseSession(this.omSession, this.context)) {
            return true;
        }
        AdLog.error("PauseMeasurement failed,Ad UnitId:" + TextMasker.maskText(getSelf().adUnitId) + ".");
        return false;
    }

    public boolean sendBeacons(List<String> list, String requestId) {
        // A null list returns false, an empty list returns true, and empty URLs inside a list are
        // skipped without changing the result.
        if (list == null) {
            return false;
        }
        if (list.isEmpty()) {
            return true;
        }
        for (String url : list) {
            if (!TextUtils.isEmpty(url)) {
                RequestHeaders header = new RequestHeaders(url, VIEW_NAME, VIEW_VERSION);
                // The request id is carried in the cookie header so each beacon can be tied to its
                // ad response.
                header.setCookie(requestId);
                Beacon beacon = new Beacon(url, header.getHeaders(), null, false);
                BeaconSender.send(beacon);
            }
        }
        return true;
    }

    public void centerAdView() {
        if (this.adView == null) {
            return;
        }
        // The cast requires the view's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.adView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.adView.setLayoutParams(params);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        AdLog.debug("Set AccessToken");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        AdLog.debug("Set AdUnitID : " + adUnitId);
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
        AdLog.debug("Set BucketID: " + bucketId);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        AdLog.debug("Set Debug : " + debug);
    }

    public synchronized void setNeedWebViewResumeTimers(boolean needResumeTimers) {
        // The flag is passed straight to WebViewTimers.setTimersPaused; the getter below reads the
        // same state back through isTimersPaused.
        WebViewTimers.setTimersPaused(needResumeTimers);
        AdLog.debug("Set ResumeTimers Flag: " + needResumeTimers);
    }

    public void setOpaqueBackground(boolean opaque) {
        // The flag is used when the next ad view is created; an existing view gets color 0, which
        // is fully transparent, whichever value is passed.
        this.opaqueBackground = opaque;
        if (this.adView != null) {
            this.adView.setBackgroundColor(0);
        }
        AdLog.debug("Set Opaque : " + opaque);
    }

    /**
     * Requires the loaded script and the ad view; an existing session is resumed with the given
     * obstructions, otherwise a new one is created.
     */
    public boolean startMeasurement(String fallbackVastContent, FriendlyObstruction2... obs) {
        if (!isOmSdkJsValid(this.omJsContent, "starting a measurement")) {
            return false;
        }
        if (!isViewReady(this.adView, "starting a measurement")) {
            return false;
        }
        if (this.omSession != null) {
            if (HtmlBuilder.resumeSession(this.omSession, this.adView, obs)) {
                AdLog.debug("ResumeMeasurement success,AdUnitId:" + this.adUnitId + ".");
                return true;
            }
            AdLog.error("ResumeMeasurement failed,AdUnitId:" + TextMasker.maskText(this.adUnitId) + ".");
            return false;
        }
        // The session is built for the current ad view with this view's version and the optional
        // fallback content; a null result leaves omSession unset.
        this.omSession = HtmlBuilder.createSession(this.adView, true, false, VIEW_VERSION, null, fallbackVastContent, null, null, obs);
        if (this.omSession == null) {
            AdLog.error("OM SDK registerView failed,Ad UnitId:" + TextMasker.maskText(this.adUnitId) + ".");
            return false;
        }
        return true;
    }

    public void resetAccessToken() {
        // Stores null, so the next request is built without a token.
        setAccessToken(null);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public String getBucketId() {
        return this.bucketId;
    }

    public synchronized boolean getNeedWebViewResumeTimers() {
        return WebViewTimers.isTimersPaused();
    }

    public String getTargetEndPoint() {
        return this.targetEndPoint;
    }

    @Deprecated
    public String getTargetEntryPoint() {
        return this.targetEndPoint;
    }

    public boolean isScreenLocked() {
        // Without a keyguard service the screen counts as unlocked, so loadAd requests
        // immediately.
        return this.keyguardManager != null && this.keyguardManager.inKeyguardRestrictedInputMode();
    }

    public void setTargetEndPoint(String targetEndPoint) {
        this.targetEndPoint = targetEndPoint;
    }

    @Deprecated
    public void setTargetEntryPoint(String targetEntryPoint) {
        this.targetEndPoint = targetEntryPoint;
    }

    public void setYJAdBannerListener(AdBannerListener listener) {
        // The listener set here decides, at the next load, whether the ad view receives
        // adCallback.
        this.listener = listener;
    }

    public AdBannerListener getYJAdBannerListener() {
        return this.listener;
    }

    public boolean startDefaultMeasurement() {
        // Starts measurement with no obstructions and no fallback content.
        return startMeasurementWithObstructions(null);
    }

    public boolean startMeasurementWithObstructions(FriendlyObstruction2... obs) {
        return startMeasurement(null, obs);
    }

    private AdBannerView getSelf() {
        // Lets the inner classes and log messages refer to this instance as an AdBannerView.
        return this;
    }
}
