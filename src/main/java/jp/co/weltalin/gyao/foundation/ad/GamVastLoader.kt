/*
 * Requests the ad tag at source.vastUrl through the IMA SDK and returns the outcome as a
 * Maybe<AdSource>. Each subscription builds new settings, an AdContainer, an AdTracker and an ads
 * loader, and attaches both listeners before sending the request. A loaded ad or an empty VAST
 * response gives a success; any other error completes the Maybe with no value.
 */
package jp.co.weltalin.gyao.foundation.ad

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.weltalin.gyao.foundation.player.AdTracker
import jp.co.weltalin.gyao.foundation.value.AdSet

internal class GamVastLoader(
    private val context: Context,
    private val source: AdSet.Ad.Source.SingleSource.VastSource.GamVastSource,
) : VastWrapperResolver() {

    /**
     * As a PublishSubject, it hands each error only to observers already subscribed, so an error
     * raised before anyone subscribes is lost.
     */
    private val errorSubject = PublishSubject.create<VastClient.Exception>()

    override fun loadVast() = Maybe.create<AdSource> { emitter ->
        val factory = ImaSdkFactory.getInstance()

        val localeProvider = factory.createImaSdkSettings()
        localeProvider.setLanguage("ja")

        val adContainer = AdContainer(context)
        val adTracker = AdTracker()
        val adContainerLayout = ImaSdkFactory.createAdDisplayContainer(adContainer, adTracker)

        val adsLoader = factory.createAdsLoader(context, localeProvider, adContainerLayout)

        adsLoader.addAdsLoadedListener { event ->
            if (emitter.isDisposed) return@addAdsLoadedListener

            val adsManager = event.adsManager
            emitter.onSuccess(AdSource.ImaAdContainer(adsManager, adTracker, adContainer))
        }

        adsLoader.addAdErrorListener { event ->
            val error = event.error
            // 空のレスポンスの場合はAdsManagerなしで成功とする
            if (error.errorCode == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
                emitter.onSuccess(AdSource.ImaAdContainer(null, adTracker, adContainer))
            } else {
                errorSubject.onNext(VastClient.Exception(error, source.vastUrl))
                // The Maybe ends without a value rather than with an error, so callers see the
                // failure details only through errorSubject.
                emitter.onComplete()
            }
        }

        adContainer.setAdsLoader(adsLoader)

        val request = factory.createAdsRequest()
        request.setAdTagUrl(source.vastUrl)

        adsLoader.requestAds(request)
    }
}
