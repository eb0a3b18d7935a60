/*
 * Exposes the base banner view from ad.client under this package's name. Every override passes its
 * arguments to the same method on BaseAdBannerView and returns that method's result unchanged, so
 * state, defaults and call order all follow the base class. Callers work with this type, and with
 * AdBannerListener for load, failure and redirect events, without touching the ad.client types
 * directly.
 */
package ads.carousel;

import android.content.Context;

import app.ads.FriendlyObstruction2;

public class AdBannerView extends ad.client.BaseAdBannerView {

    /**
     * The ad unit id given here goes straight to the base constructor; setAdUnitId and getAdUnitId
     * forward the same way.
     */
    public AdBannerView(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    public void addParameter(String key, String value) {
        super.addParameter(key, value);
    }

    /**
     * Returns the base result unchanged; the obstructions array is passed on as given, whether it
     * is null, empty or filled.
     */
    @Override
    public boolean startMeasurement(FriendlyObstruction2... obstructions) {
        return super.startMeasurement(obstructions);
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getAccessToken() {
        return super.getAccessToken();
    }

    @Override
    public String getAdUnitId() {
        return super.getAdUnitId();
    }

    @Override
    public String getBucketId() {
        return super.getBucketId();
    }

    @Override
    public boolean getNeedWebViewResumeTimers() {
        return super.getNeedWebViewResumeTimers();
    }

    @Override
    public String getTargetEndPoint() {
        return super.getTargetEndPoint();
    }

    /**
     * Marked deprecated; the target end point is a separate property with its own getter and
     * setter, both forwarded the same way.
     */
    @Override
    @Deprecated
    public String getTargetEntryPoint() {
        return super.getTargetEntryPoint();
    }

    @Override
    public AdBannerListener getYJAdBannerListener() {
        return super.getYJAdBannerListener();
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public boolean isPaused() {
        return super.isPaused();
    }

    @Override
    public void setAccessToken(String accessToken) {
        super.setAccessToken(accessToken);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        super.setAdUnitId(adUnitId);
    }

    @Override
    public void setBucketId(String bucketId) {
        super.setBucketId(bucketId);
    }

    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);
    }

    @Override
    public void setNeedWebViewResumeTimers(boolean needResumeTimers) {
        super.setNeedWebViewResumeTimers(needResumeTimers);
    }

    @Override
    public void setOpaqueBackground(boolean opaque) {
        super.setOpaqueBackground(opaque);
    }

    @Override
    public void setTargetEndPoint(String endPoint) {
        super.setTargetEndPoint(endPoint);
    }

    @Override
    @Deprecated
    public void setTargetEntryPoint(String entryPoint) {
        super.setTargetEntryPoint(entryPoint);
    }

    /**
     * The listener type is this package's AdBannerListener, so implementations never import the
     * ad.client listener type.
     */
    @Override
    public void setYJAdBannerListener(AdBannerListener listener) {
        super.setYJAdBannerListener(listener);
    }

    /**
     * Mirrors startMeasurement: the same obstruction array handling and the base class's boolean
     * result.
     */
    @Override
    public boolean resumeMeasurement(FriendlyObstruction2... obstructions) {
        return super.resumeMeasurement(obstructions);
    }

}
