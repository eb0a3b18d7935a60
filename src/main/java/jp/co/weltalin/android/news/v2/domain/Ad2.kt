package jp.co.weltalin.android.news.v2.domain

import ad.AdData
import android.graphics.Bitmap
import com.google.android.gms.ads.formats.UnifiedNativeAd
import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * An ad placed in the top panel or a list row, in the shape its view holder shows: an ad-manager
 * native ad, a premium (image) ad, a display video ad, or none.
 */
sealed class Ad2 {
    /** An ad-manager native ad; its asset views are filled from [nativeAdData]. */
    class NativeAdItem(val nativeAdData: UnifiedNativeAd) : Ad2() {
        fun advertiser(): String = nativeAdData.advertiser.orEmpty()

        fun callToAction(): String = nativeAdData.callToAction.orEmpty()
    }

    /** A panel image ad with its ad-choices mark (shown when [iMarkImage] is set). */
    class PremiumAd(
        val imageData: ImageData,
        val lpUrl: String,
        val iMarkImage: Bitmap?,
        val iMarkText: String,
        val iMarkOptoutUrl: String,
    ) : Ad2()

    /** A video display ad; [nativeAdData] is the native ad it plays and is measured by. */
    class DisplayAd(
        val nativeAdData: model.Ad2,
        val lpUrl: String,
        val iMarkImage: Bitmap?,
        val iMarkText: String,
        val iMarkOptoutUrl: String,
    ) : Ad2()

    /** No ad to show. */
    object Empty : Ad2()

    companion object {
        fun from(nativeAd: UnifiedNativeAd): Ad2 = NativeAdItem(nativeAd)

        /**
         * The top panel's form of an ad from the ad server: a video display ad when its native ad
         * carries a video, else a premium image ad.
         */
        fun from(ad: AdData): Ad2 {
            val nativeAd = ad.trackingInfo()
            return if (nativeAd != null && !nativeAd.videoContent.isNullOrEmpty()) {
                DisplayAd(nativeAd, ad.clickUrl(), ad.adMarkBitmap(), ad.adMarkText(), ad.adMarkUrl())
            } else {
                PremiumAd(ImageData().apply { url = ad.imageUrl() }, ad.clickUrl(), ad.adMarkBitmap(), ad.adMarkText(), ad.adMarkUrl())
            }
        }
    }
}
