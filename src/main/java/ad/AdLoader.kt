package ad

import ads.carousel.AdBannerView
import android.content.Context
import android.view.View
import io.reactivex.Single

/**
 * Loads one display ad, from the display-ad SDK directly or through Google mediation.
 */
interface AdLoader {
    fun loadYahooAd(
        token: String,
        adUnitId: String,
        onAdClickedCallback: ((AdBannerView, String) -> Unit)?,
        viewableLoggingExcludeView: View?,
        bucketId: String,
        contentId: String
    ): Single<AdResult>

    fun loadGoogleAd(
        context: Context,
        adUnitId: String,
        bucketId: String,
        contentId: String
    ): Single<AdResult>
}
