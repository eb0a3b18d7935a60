/*
 * Wraps a loaded banner view in one of two AdResult cases, and provides loaders that turn each ad
 * SDK's callback-based loading into an RxJava Single. Each loader's load builds a Single whose
 * create block constructs a view, attaches a listener that succeeds or fails the emitter, and only
 * then starts the request. A result's release is where view resources are freed; only YahooAd does
 * any work there.
 */
package ad

import android.content.Context
import android.os.Bundle
import android.view.View
import appcontext.AppContextHolder
import app.ads.FriendlyObstruction2
import ads.carousel.AdBannerListener
import ads.carousel.AdBannerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import error.ErrorInfo2
import io.reactivex.Single
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ads.sharedlib.omsdk.YJFriendlyObstructionType
import jp.co.weltalin.android.news.config.DebugConfig
import jp.co.weltalin.android.news.v2.app.ad.NewsAdCustomEventBanner
import news.ui.ext.SchedulerProvider

sealed class AdResult {
    /**
     * Equality and hashCode come from the wrapped view, since it is the data class's only
     * property.
     */
    data class YahooAd(
        private val adView: AdBannerView
    ) : AdResult() {
        fun getAdView(): AdBannerView {
            return adView
        }

        override fun release() {
            adView.finishMeasurement()
            adView.recycleAdView()
        }
    }

    data class GoogleAd(private val adView: PublisherAdView) : AdResult() {
        fun getAdView(): PublisherAdView {
            return adView
        }

        override fun release() {
            // NOOP
        }
    }

    object GoogleAdViewLoader {
        private fun loadAd(
            context: Context,
            adUnitId: String,
            bucketId: String,
            contentId: String,
            emitter: SingleEmitter<GoogleAd>
        ) {
            // A fresh view is created on every subscription, so each subscribe sends a new ad
            // request.
            val adView = PublisherAdView(context)
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
            adView.setAdUnitId(adUnitId)
            // The listener is the only link to the emitter: a load emits this same view wrapped in
            // GoogleAd, and any failure code, whatever its value, becomes one generic error.
            adView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    emitter.onSuccess(GoogleAd(adView))
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    emitter.tryOnError(Throwable("failed to load ad"))
                }
            })
            // These extras go to the NewsAdCustomEventBanner custom event; empty ids are still
            // sent as empty strings, unlike the YahooAd path, which leaves them out.
            val bundle = Bundle()
            bundle.putString("bucket_id", bucketId)
            bundle.putString("content_id", contentId)
            adView.loadAd(
                PublisherAdRequest.Builder().addCustomEventExtrasBundle(NewsAdCustomEventBanner::class.java, bundle)
                    .build()
            )
        }

        /**
         * Subscribing on SchedulerProvider.mainScheduler() runs the view construction and loadAd
         * call there whatever thread subscribes; results are emitted from whichever thread calls
         * the listener.
         */
        fun load(
            context: Context,
            adUnitId: String,
            bucketId: String,
            contentId: String
        ): Single<GoogleAd> =
            Single.create<GoogleAd> { emitter ->
                loadAd(context, adUnitId, bucketId, contentId, emitter)
            }.subscribeOn(SchedulerProvider.mainScheduler())
    }

    object YahooAdLoader {
        private fun fetchAd(
            adUnitId: String,
            callback: ((AdBannerView, String) -> Unit)?,
            bucketId: String,
            contentId: String,
            token: String,
            view: View?,
            emitter: SingleEmitter<AdResult>
        ) {
            // The view is built with the context from AppContextHolder, not one supplied by the
            // caller.
            val adView = AdBannerView(AppContextHolder.getContext(), adUnitId)

            // Without a click callback the Single fails at once and loadAd is never called.
            if (callback == null) {
                emitter.tryOnError(Throwable("not set onAdClickedCallback"))
                return
            }

            adView.setDebug(DebugConfig.isDebug())
            // Empty ids add no param: bucketId "" sends no type, while "top" sends type=top.
            if (bucketId.isNotEmpty()) {
                adView.putParam("type", bucketId)
            }
            if (contentId.isNotEmpty()) {
                adView.putParam("shannon_id", contentId)
            }
            // An empty token clears the view's token through resetAccessToken instead of setting
            // an empty one.
            if (token.isNotEmpty()) {
                adView.setAccessToken(token)
            } else {
                adView.resetAccessToken()
            }
            adView.setYJAdBannerListener(object : AdBannerListener {
                // A null view fails the Single; the let below then does nothing, so no success
                // follows.
                override fun onAdLoaded(adView: AdBannerView?) {
                    if (adView == null) {
                        emitter.tryOnError(
                            Throwable("adView is null")
                        )
                    }

                    adView?.let { emitter.onSuccess(YahooAd(it)) }
                }

                // Redirects never touch the emitter; they only pass the view and landing URL to
                // the click callback, which can happen after the Single has already succeeded.
                override fun onAdRedirected(adView: AdBannerView, lpUrl: String) {
                    callback?.invoke(adView, lpUrl)
                }

                // The SDK's ErrorInfo2 details are dropped; subscribers see only a generic
                // message.
                override fun onAdFailed(adView: AdBannerView, errorInfo: ErrorInfo2) {
                    emitter.tryOnError(Throwable("failed to load ad"))
                }
            })

            // The optional view is registered as a NOT_VISIBLE friendly obstruction, the same
            // shape AdTrackingInfo builds.
            if (view != null) {
                adView.addFriendlyObstructions(
                    FriendlyObstruction2(
                        view,
                        YJFriendlyObstructionType.NOT_VISIBLE,
                        "obstructionView"
                    )
                )
            }

            // Loading starts only after the listener and obstruction are attached, so no callback
            // arrives before they are in place.
            adView.loadAd()
        }

        /**
         * Unlike the Google loader there is no subscribeOn, so fetchAd runs on the subscribing
         * thread.
         */
        fun load(
            token: String,
            adUnitId: String,
            onAdClickedCallback: ((AdBannerView, String) -> Unit)?,
            viewableLoggingExcludeView: View? = null,
            bucketId: String = "",
            contentId: String = ""
        ): Single<AdResult> =
            Single.create<AdResult> { emitter ->
                fetchAd(
                    adUnitId,
                    onAdClickedCallback,
                    bucketId,
                    contentId,
                    token,
                    viewableLoggingExcludeView,
                    emitter
                )
            }
    }

    /**
     * Each case frees whatever resources belong to its wrapped view.
     */
    abstract fun release()
}
