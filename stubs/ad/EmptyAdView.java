// Stands in for the ad SDK's empty banner (ad.EmptyAdView): a banner view that holds no ad. The app
// treats finding one where an ad should be as "no ad" (AdViewLoader fails the load).
package ad;

import android.content.Context;

import ads.carousel.AdBannerView;

public class EmptyAdView extends AdBannerView {

    public EmptyAdView(Context context) {
        super(context, "");
    }

    /** It stays empty: there is nothing to request. */
    @Override
    public void loadAd() {
    }
}
