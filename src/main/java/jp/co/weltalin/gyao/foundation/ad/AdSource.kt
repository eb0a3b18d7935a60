/*
 * Describes where a playback's ads come from and turns each source into a stream of playable Ad
 * objects. One variant plays a VAST response directly, one plays it with a PAL nonce manager, and
 * one wraps an IMA ads manager that may be absent. Callers can check hasAds and noAdErrorList,
 * then call loadAds with the current and maximum bitrate.
 */
package jp.co.weltalin.gyao.foundation.ad

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.pal.NonceManager
import jp.co.weltalin.gyao.foundation.player.AdTracker
import jp.co.weltalin.gyao.foundation.player.model.Ad
import jp.co.weltalin.gyao.foundation.player.model.ImaAd
import jp.co.weltalin.gyao.foundation.player.model.NoAd
import jp.co.weltalin.gyao.foundation.player.model.PalVastAd
import jp.co.weltalin.gyao.foundation.player.model.VastAd
import jp.co.weltalin.gyao.foundation.value.Vast
import io.reactivex.rxjava3.core.Observable

sealed class AdSource {
    abstract val hasAds: Boolean

    abstract val noAdErrorList: List<String>

    /**
     * Each VAST entry becomes one emitted Ad, in list order.
     */
    abstract fun loadAds(context: Context, currentBitrate: Int, maxBitrate: Int): Observable<Ad>

    data class VastWrapper(
        val vast: Vast
    ) : AdSource() {
        override val hasAds: Boolean =
            vast.adList.isNotEmpty()

        override val noAdErrorList: List<String> =
            vast.noAdErrorList

        override fun loadAds(context: Context, currentBitrate: Int, maxBitrate: Int): Observable<Ad> {
            // An empty adList gives an Observable that completes without emitting anything,
            // matching hasAds being false.
            return Observable.fromIterable(vast.adList).map { vastAd ->
                VastAd(
                    context,
                    vastAd,
                    currentBitrate,
                    maxBitrate
                )
            }
        }
    }

    data class PalVastWrapper(
        val vast: Vast,
        private val nonceManager: NonceManager
    ) : AdSource() {
        override val hasAds: Boolean =
            vast.adList.isNotEmpty()

        override val noAdErrorList: List<String> =
            vast.noAdErrorList

        override fun loadAds(context: Context, currentBitrate: Int, maxBitrate: Int): Observable<Ad> {
            // Every PalVastAd built from this response gets the same nonceManager instance.
            return Observable.fromIterable(vast.adList).map { vastAd ->
                PalVastAd(
                    context,
                    nonceManager,
                    vastAd,
                    currentBitrate,
                    maxBitrate
                )
            }
        }
    }

    data class ImaAdContainer(
        val adsManager: AdsManager?,
        val videoAdPlayer: AdTracker,
        val containerView: AdContainer
    ) : AdSource() {
        override val hasAds: Boolean =
            adsManager != null

        /**
         * There is no VAST response here, so there are no error entries to report.
         */
        override val noAdErrorList: List<String> = emptyList()

        override fun loadAds(
            context: Context,
            currentBitrate: Int,
            maxBitrate: Int
        ): Observable<Ad> {
            val manager = adsManager

            // Both bitrates are ignored here, and exactly one item is emitted: NoAd when there is
            // no manager, otherwise a single ImaAd that wraps the whole manager.
            return if (manager == null) {
                Observable.just(NoAd)
            } else {
                Observable.just(ImaAd(manager, videoAdPlayer, containerView))
            }
        }
    }
}
