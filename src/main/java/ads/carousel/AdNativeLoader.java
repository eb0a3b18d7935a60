/*
 * Exposes ad.client.BaseNativeAdClient under this package; each override forwards to the
 * superclass and returns its result. getNextAd keeps the synchronized modifier, so calls to it on
 * one loader hold that loader's lock while the base method runs; the other methods add no locking
 * of their own. Advertising id info and the load callback are passed to the base as given.
 */
package ads.carousel;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import model.Ad2;

public class AdNativeLoader extends ad.client.BaseNativeAdClient {

    public AdNativeLoader(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    public void addParameter(String key, String value) {
        super.addParameter(key, value);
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
    public boolean isLoading() {
        return super.isLoading();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void setAdvertisingIdInfo(AdvertisingIdClient.Info info) {
        super.setAdvertisingIdInfo(info);
    }

    @Override
    public synchronized Ad2 getNextAd() {
        return super.getNextAd();
    }

    @Override
    public void setAccessToken(String accessToken) {
        super.setAccessToken(accessToken);
    }

    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);
    }

    @Override
    public void setAdLoadCallback(AdLoadCallback callback) {
        super.setAdLoadCallback(callback);
    }

}
