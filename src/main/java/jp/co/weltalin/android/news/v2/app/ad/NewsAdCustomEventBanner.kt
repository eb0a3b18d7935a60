/*
 * Adapts the ad SDK's banner to Google Mobile Ads custom-event mediation. requestBannerAd builds
 * an AdBannerView and copies the optional bucket and content IDs from the extras into its request
 * parameters. It then attaches a listener that reports the load result back to the mediation
 * listener, stores the view in a field and starts loading. A loaded view, a null view and a failed
 * load all end in onAdLoaded, the last two with a PlaceholderAdView, so mediation always receives
 * a view. The lifecycle callbacks do nothing.
 */
package jp.co.weltalin.android.news.v2.app.ad

import model.PlaceholderAdView
import ads.carousel.AdBannerListener
import ads.carousel.AdBannerView
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import news.browser.UrlOpener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import error.ErrorInfo2 as ErrorInfo
import jp.co.weltalin.android.news.config.DebugConfig

/**
 * 広告 CustomEventBanner 実装クラス.
 */
@Keep
class NewsAdCustomEventBanner : CustomEventBanner {

    /**
     * Keys read from customEventExtras in requestBannerAd; their values are renamed to the SDK's
     * own parameter names before sending.
     */
    companion object {
        /**
         * バケットID.
         */
        const val KEY_BUCKET_ID = "bucket_id"

        /**
         * ContentID.
         */
        const val KEY_CONTENT_ID = "content_id"
    }

    /** 広告SDKの、広告取得リクエストを管理するクラス.  */
    private var mYJAdView: AdBannerView? = null

    override fun onDestroy() {
        // 処理はなし。
    }

    override fun onPause() {
        // 処理はなし。
    }

    override fun onResume() {
        // 処理はなし。
    }

    /**
     * 広告を読み込む.
     * @param context [Context]
     * @param customEventBannerListener [CustomEventBannerListener]
     * @param serverParameter [String]
     * @param adSize [AdSize]
     * @param mediationAdRequest [MediationAdRequest]
     * @param customEventExtras [Bundle]
     */
    override fun requestBannerAd(
        context: Context,
        customEventBannerListener: CustomEventBannerListener,
        serverParameter: String?,
        adSize: AdSize,
        mediationAdRequest: MediationAdRequest,
        customEventExtras: Bundle?
    ) {
        val adView = AdBannerView(context, "YOUR_AD_UNIT_ID")
        adView.setDebug(DebugConfig.isDebug())

        // A null bundle, a missing key or an empty string adds no parameter; a non-empty bucket ID
        // is sent under the name "type".
        customEventExtras?.getString(KEY_BUCKET_ID)?.let { value ->
            if (value.isNotEmpty()) {
                adView.putParam("type", value)
            }
        }

        // The same rule applies here; a non-empty content ID is sent as "shannon_id".
        customEventExtras?.getString(KEY_CONTENT_ID)?.let { value ->
            if (value.isNotEmpty()) {
                adView.putParam("shannon_id", value)
            }
        }

        // 広告SDKの読み込み結果を Google mediation に返す.
        adView.setYJAdBannerListener(object : AdBannerListener {

            // A null view from the SDK still counts as success for mediation, with a placeholder
            // in its place.
            override fun onAdLoaded(yjAdView: AdBannerView?) {
                // Google mediation のAdapterとしては、読み込んだViewを返答するだけ。
                if (yjAdView != null) {
                    customEventBannerListener.onAdLoaded(yjAdView)
                } else {
                    customEventBannerListener.onAdLoaded(PlaceholderAdView(context))
                }
            }

            // The error info is not passed on; mediation is told of a successful load with an
            // empty placeholder instead.
            override fun onAdFailed(yjAdView: AdBannerView?, melbeViaErrorInfo: ErrorInfo?) {
                // Google mediation としては、成功しなかったので、Placeholder viewを返答するのみ。
                customEventBannerListener.onAdLoaded(PlaceholderAdView(context))
            }

            // Taps that redirect to a landing page open it through UrlOpener with the banner's
            // context; a null URL is ignored.
            override fun onAdRedirected(yjAdView: AdBannerView?, lpUrl: String?) {
                // リダイレクト先を開く.
                if (lpUrl != null) {
                    val opener = UrlOpener(context)
                    opener.openUrl(lpUrl)
                }
            }
        })
        // The listener is attached and the view stored before loadAd runs, so a load result cannot
        // arrive before its handler is in place.
        this.mYJAdView = adView
        adView.loadAd()
    }
}
