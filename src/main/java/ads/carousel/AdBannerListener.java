/*
 * Banner event callbacks: ad loaded, load failed with error info, or redirected to a URL.
 */
package ads.carousel;

import error.ErrorInfo2;

public interface AdBannerListener {

    void onAdLoaded(AdBannerView bannerView);

    void onAdFailed(AdBannerView bannerView, ErrorInfo2 error);

    void onAdRedirected(AdBannerView bannerView, String url);

}
