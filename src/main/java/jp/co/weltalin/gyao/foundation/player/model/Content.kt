package jp.co.weltalin.gyao.foundation.player.model

import jp.co.weltalin.gyao.foundation.network.playback.gyao.ContentQuery

/**
 * A content ready for the player: its video (where it is delivered from, its images), the in-stream
 * ads to play with it, and the stream id the playback log carries.
 */
class Content(
    val id: String,
    val title: String,
    val video: Video,
    val inStreamAd: InStreamAd?,
    val streamLog: String?
) {
    class Video(
        val id: String,
        /** Seconds, or null when unknown. */
        val duration: Int?,
        val images: List<Image>,
        val accountId: String,
        val videoId: String
    )

    class Image(val url: String, val width: Int?, val height: Int?)

    sealed class InStreamAd {
        abstract val forcePlayback: Boolean

        /** Ads read from a VMAP document. */
        class Vmap(val url: String, override val forcePlayback: Boolean) : InStreamAd()

        /** Ad breaks given by the playback server. */
        class YJInStreamAds(val ads: List<Ad>, override val forcePlayback: Boolean) : InStreamAd() {
            /** One break: location (preroll/midroll/postroll), time in seconds, requests that fill it. */
            class Ad(val location: String, val time: Int, val adRequests: List<AdRequest>) {
                sealed class AdRequest {
                    class OnePlatformAdRequest(val adUnitId: String, val placementCategoryId: String?) : AdRequest()
                    class OnePlatformProgrammaticAdRequest(val adUnitId: String) : AdRequest()
                    class AmobeeAdRequest(val url: String) : AdRequest()
                    class GamAdRequest(val url: String) : AdRequest()
                }
            }
        }
    }

    companion object {
        /**
         * Maps the query's content. A delivery, ad source or ad request of a type the player can't
         * handle throws IllegalArgumentException.
         */
        @JvmStatic
        fun from(content: ContentQuery.Content): Content {
            val video = content.video
            val bc = video.delivery.asBc
                ?: throw IllegalArgumentException("unsupported delivery " + video.delivery.__typename)
            return Content(
                content.id,
                content.title,
                Video(video.id, video.duration, video.images.orEmpty().map { Image(it.url, it.width, it.height) },
                    bc.accountId, bc.videoId),
                content.inStreamAd?.let { inStreamAd(it) },
                content.tracking?.streamLog
            )
        }

        private fun inStreamAd(ad: ContentQuery.InStreamAd): InStreamAd {
            val source = ad.source
            source.asCatchupVmap?.let { return InStreamAd.Vmap(it.vmapUrl, ad.forcePlayback) }
            val ads = source.asYjAds
                ?: throw IllegalArgumentException("unsupported ad source " + source.__typename)
            return InStreamAd.YJInStreamAds(ads.ads.map { adBreak ->
                InStreamAd.YJInStreamAds.Ad(adBreak.location, adBreak.time, adBreak.adRequests.map { adRequest(it) })
            }, ad.forcePlayback)
        }

        private fun adRequest(r: ContentQuery.AdRequest): InStreamAd.YJInStreamAds.Ad.AdRequest =
            r.asYjAdOnePfApp?.let { InStreamAd.YJInStreamAds.Ad.AdRequest.OnePlatformAdRequest(it.adUnitId, it.placementCategoryId) }
                ?: r.asYjAdOnePfProgrammaticApp?.let { InStreamAd.YJInStreamAds.Ad.AdRequest.OnePlatformProgrammaticAdRequest(it.adUnitId) }
                ?: r.asYjAdAmobee?.let { InStreamAd.YJInStreamAds.Ad.AdRequest.AmobeeAdRequest(it.url) }
                ?: r.asYjAdGam?.let { InStreamAd.YJInStreamAds.Ad.AdRequest.GamAdRequest(it.url) }
                ?: throw IllegalArgumentException("unsupported ad request " + r.__typename)
    }
}
