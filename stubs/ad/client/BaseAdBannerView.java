// Stands in for the ad SDK's banner view (ad.client.BaseAdBannerView), which is not rebuilt: the ad
// network is a service. A request here gets no ad: loadAd() reports "no ad" the way the SDK does,
// onAdLoaded(null) on the main thread. No ad view is ever shown, so there is nothing to measure and
// the measurement calls answer false. Only the members the app's code calls.
package ad.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import ads.carousel.AdBannerListener;
import app.ads.FriendlyObstruction2;

public class BaseAdBannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private String adUnitId;
    private String accessToken;
    private String bucketId;
    private String targetEndPoint;
    private boolean debug;
    private boolean opaqueBackground;
    private boolean paused;
    private boolean needWebViewResumeTimers;
    private AdBannerListener listener;

    public BaseAdBannerView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    /** A repeated key replaces the earlier value. */
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void addParameter(String key, String value) {
        putParam(key, value);
    }

    /** Asks for an ad; the answer (always "no ad" here) reaches the listener on the main thread. */
    public void loadAd() {
        recycleAdView();
        paused = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(null);
            }
        });
    }

    public boolean isLoaded() {
        return getChildCount() > 0;
    }

    public void recycleAdView() {
        removeAllViews();
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        recycleAdView();
        listener = null;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Measurement needs a shown ad; without one nothing starts. */
    public boolean startMeasurement(FriendlyObstruction2... obstructions) {
        return isLoaded();
    }

    public boolean resumeMeasurement(FriendlyObstruction2... obstructions) {
        return startMeasurement(obstructions);
    }

    public boolean addFriendlyObstructions(FriendlyObstruction2... obstructions) {
        return isLoaded();
    }

    public boolean finishMeasurement() {
        return isLoaded();
    }

    public boolean startTracking() {
        return startMeasurement();
    }

    public boolean startTrackingWithObstruction(FriendlyObstruction2 obstruction) {
        return startMeasurement(obstruction);
    }

    public boolean stopTracking() {
        return isLoaded();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void resetAccessToken() {
        setAccessToken(null);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public boolean getNeedWebViewResumeTimers() {
        return needWebViewResumeTimers;
    }

    public void setNeedWebViewResumeTimers(boolean needResumeTimers) {
        this.needWebViewResumeTimers = needResumeTimers;
    }

    public String getTargetEndPoint() {
        return targetEndPoint;
    }

    public void setTargetEndPoint(String endPoint) {
        this.targetEndPoint = endPoint;
    }

    @Deprecated
    public String getTargetEntryPoint() {
        return targetEndPoint;
    }

    @Deprecated
    public void setTargetEntryPoint(String entryPoint) {
        this.targetEndPoint = entryPoint;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setOpaqueBackground(boolean opaque) {
        this.opaqueBackground = opaque;
    }

    public AdBannerListener getYJAdBannerListener() {
        return listener;
    }

    public void setYJAdBannerListener(AdBannerListener listener) {
        this.listener = listener;
    }
}
