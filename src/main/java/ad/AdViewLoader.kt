/*
 * Implements AdLoader by delegating to the two AdResult loaders. On the Google path it looks
 * inside the loaded PublisherAdView for an AdBannerView rendered by the custom event and, if one
 * is found, re-wraps it as YahooAd.
 */
package ad

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import ads.carousel.AdBannerView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import io.reactivex.Single

class AdViewLoader : AdLoader {

    override fun loadYahooAd(
            token: String,
            adUnitId: String,
            onAdClickedCallback: ((AdBannerView, String) -> Unit)?,
            viewableLoggingExcludeView: View?,
            bucketId: String,
            contentId: String
        ): Single<AdResult> =
            AdResult.YahooAdLoader.load(
                token,
                adUnitId,
                onAdClickedCallback,
                bucketId = bucketId,
                contentId = contentId
            )

    /**
     * A nested view becomes a YahooAd, an EmptyAdView makes the Single fail with "no ad was
     * returned", and when nothing is found the GoogleAd passes through unchanged.
     */
    private fun mapToYahooAd(it: AdResult.GoogleAd): AdResult {
        return findAdView(it.getAdView())?.let { adView ->
            when (adView) {
                is EmptyAdView -> throw Throwable("no ad was returned")
                else -> AdResult.YahooAd(adView)
            }
        } ?: it
    }

    /**
     * Only the first child of the first child is checked, and only when that middle child is a
     * FrameLayout; any other layout yields null.
     */
    private fun findAdView(adView: PublisherAdView): AdBannerView? {
        return (adView.getChildAt(0) as? FrameLayout)?.getChildAt(0)
            ?.let { it as? AdBannerView }
    }

    override fun loadGoogleAd(
            context: Context,
            adUnitId: String,
            bucketId: String,
            contentId: String
        ): Single<AdResult> =
            AdResult.GoogleAdViewLoader.load(
                context,
                adUnitId,
                bucketId,
                contentId
            )
                .map { mapToYahooAd(it) }
}
