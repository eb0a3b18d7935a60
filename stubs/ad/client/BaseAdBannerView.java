// Stands in for the part of the ad SDK's banner view that is not in this repository: the SDK's
// public layer over its banner base (ad.client.AdBannerView, which is here and does the request,
// the ad view and the measurement). Only the members the app's code calls, each done through the base.
package ad.client;

import android.content.Context;

import app.ads.FriendlyObstruction2;

public class BaseAdBannerView extends AdBannerView {
    private boolean paused;

    public BaseAdBannerView(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    /** A repeated key replaces the earlier value. */
    public void addParameter(String key, String value) {
        putParam(key, value);
    }

    @Override
    public synchronized void loadAd() {
        paused = false;
        super.loadAd();
    }

    /** True while an ad view is shown. */
    public boolean isLoaded() {
        return adView != null && getChildCount() > 0;
    }

    public void destroy() {
        finishMeasurement();
        recycleAdView();
        adView = null;
        listener = null;
    }

    /** Pauses the ad's measurement while the ad is not shown. */
    public void pause() {
        paused = true;
        pauseMeasurement();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Starts measuring the shown ad, or resumes its open measurement. */
    public boolean startMeasurement(FriendlyObstruction2... obstructions) {
        return startMeasurementWithObstructions(obstructions);
    }

    public boolean resumeMeasurement(FriendlyObstruction2... obstructions) {
        return startMeasurementWithObstructions(obstructions);
    }

    public boolean startTracking() {
        return startMeasurement();
    }

    public boolean startTrackingWithObstruction(FriendlyObstruction2 obstruction) {
        return startMeasurement(obstruction);
    }

    public boolean stopTracking() {
        return finishMeasurement();
    }
}
