// Stands in for the part of the ad SDK's native-ad loader that is not in this repository: the SDK's
// public layer over its native-ad client (ad.client.NativeAdClient, which is here and does the
// request, the parsing and the beacons). Only the members the app's code calls, each done through the base.
package ad.client;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ads.carousel.AdLoadCallback;
import error.ErrorInfo2;
import model.Ad2;

public class BaseNativeAdClient extends NativeAdClient {
    private AdvertisingIdClient.Info advertisingIdInfo;
    private volatile boolean loading;

    public BaseNativeAdClient(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    /** A repeated key replaces the earlier value. */
    public void addParameter(String key, String value) {
        addParam(key, value);
    }

    /** Asks the ad server for ads; the callback hears the outcome on the main thread. */
    public void loadAd() {
        loading = true;
        clearAds();
        requestAd(advertisingIdInfo);
    }

    public boolean isLoading() {
        return loading;
    }

    /** The running load's outcome is no longer reported. */
    public void cancel() {
        loading = false;
    }

    public void destroy() {
        cancel();
        clearAds();
        setListener(null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAdvertisingIdInfo(AdvertisingIdClient.Info info) {
        advertisingIdInfo = info;
    }

    /** The next ad of the last load (its impression is sent now); null when none is left. */
    public synchronized Ad2 getNextAd() {
        return hasMoreAds() ? popNextAd() : null;
    }

    public void setDebug(boolean debug) {
        setDebugMode(debug);
    }

    public void setAdLoadCallback(AdLoadCallback callback) {
        setListener(callback);
    }

    /** A load whose answer holds no ad is reported as such. */
    @Override
    public void notifyLoaded() {
        if (!finish()) {
            return;
        }
        boolean anyAd = false;
        for (Ad2 ad : ads) {
            anyAd |= ad.isAdContent();
        }
        if (anyAd) {
            super.notifyLoaded();
        } else {
            AdLoadCallback callback = listener;
            clearAds();
            if (callback != null) {
                melbevia.util.ThreadUtils.postOnMain(callback::onNotExistAvailableAd);
            }
        }
    }

    @Override
    public void notifyFailed(ErrorInfo2 errorInfo) {
        if (finish()) {
            super.notifyFailed(errorInfo);
        }
    }

    /** Ends the running load; false when it was cancelled. */
    private boolean finish() {
        boolean running = loading;
        loading = false;
        return running;
    }
}
