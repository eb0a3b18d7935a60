/*
 * Background step of ad loading, started by VastAdView.loadAd. It parses the VAST XML and stores
 * the parsed data, landing-page URL, video URL, description, size and autoplay flag on the ad
 * view. It then posts a PrepareViewsTask to the main thread to build the views. Any failed check
 * ends the run before that view step; parse failure reports code 1104 and an empty landing URL
 * reports code 1106 to the view and the callback.
 */
package video.ad;

import android.text.TextUtils;

import vast.VastUtils;

import videoads.AdInfo;

import melbevia.util.AdLog;
import melbevia.util.ThreadUtils;

class PrepareTask implements Runnable {

    final VastAdView adView;
    final String vastXml;
    final BaseVideoAdView.ErrorCallback callback;
    final boolean autoStart;

    @Override
    public void run() {
        adView.vastData = adView.parseVastData(vastXml);
        if (adView.vastData == null) {
            final AdInfo error = adView.createError(1104, "Failed parse VAST XML.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            adView.reportError(error);
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        // The parsed data is copied into viewData before the landing-page check, so it stays there
        // even if that check fails.
        adView.viewData.setExtras(adView.vastData);
        adView.adId = VastUtils.getLandingPageUrl(adView.vastData);
        if (TextUtils.isEmpty(adView.adId)) {
            final AdInfo error = adView.createError(1106, "Landing Page URL is null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            adView.reportError(error);
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        // The callback is passed to resolveVideoUrl; on an empty result this method only sets the
        // default error state and does not call the callback itself.
        adView.trackingUrl = adView.resolveVideoUrl(callback);
        if (TextUtils.isEmpty(adView.trackingUrl)) {
            adView.setDefaultError();
            return;
        }

        adView.viewData.setDescription(VastUtils.getDescription(adView.vastData));
        adView.aspectRatio.setWidth(VastUtils.getWidth(adView.vastData));
        adView.aspectRatio.setHeight(VastUtils.getHeight(adView.vastData));
        adView.viewData.setCallback(adView.aspectRatio);
        // Any non-zero autoplay value from the VAST data turns autoplay on; zero turns it off.
        adView.viewData.setAutoPlay(
            VastUtils.getAutoPlay(adView.vastData) != 0
        );
        // View work is handed to the main thread, since loadAd starts this task through
        // runInBackground.
        ThreadUtils.postOnMain(
            new PrepareViewsTask(this)
        );
    }

    PrepareTask(VastAdView adView, String dataname, BaseVideoAdView.ErrorCallback callback, boolean autoStart) {
        this.adView = adView;
        this.vastXml = dataname;
        this.callback = callback;
        this.autoStart = autoStart;
    }
}
