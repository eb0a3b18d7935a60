/*
 * Exposes ad.client.VastAdClient as an interstitial loader for this package; every override only
 * forwards to the superclass. The constructor takes an app id rather than an ad unit id and passes
 * it straight to the base. loadAd and show are separate calls, and the AdLoadCallback is handed to
 * the base unchanged.
 */
package ads.carousel;

import android.content.Context;

public class AdInterstitialLoader extends ad.client.VastAdClient {

    public AdInterstitialLoader(Context context, String appId) {
        super(context, appId);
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
    public String getAccessToken() {
        return super.getAccessToken();
    }

    @Override
    public String getAdUnitId() {
        return super.getAdUnitId();
    }

    @Override
    public void show() {
        super.show();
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
    public void setDebug(boolean debug) {
        super.setDebug(debug);
    }

    @Override
    public void setAdLoadCallback(AdLoadCallback callback) {
        super.setAdLoadCallback(callback);
    }

}
