package jp.co.weltalin.android.news.v2.repository

import ad.AdData
import ads.carousel.AdLoadCallback
import error.ErrorInfo2
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.datasource.createAdLoader
import jp.co.weltalin.android.news.v2.domain.AdRepository

/**
 * Native ads of [adUnitId] from the ad server, through a new native-ad loader per request. Each ad
 * taken from the loader counts as shown (its impression goes out); an answer without ads is an
 * empty list. The ads keep the server's order, and an ad's position is its place in that order.
 */
class AdRepositoryImpl(private val adUnitId: String) : AdRepository {
    override fun load(
        requestSize: Int,
        accessToken: String,
        videoReleaseKey: String,
        bucketId: String?,
        contentId: String?,
    ): Single<List<AdData>> = Single.create { emitter ->
        val loader = createAdLoader(adUnitId, accessToken)
        loader.adCount = requestSize
        loader.bucketId = bucketId
        loader.addParameter("video_release_key", videoReleaseKey)
        contentId?.let { loader.addParameter("content_id", it) }
        loader.setAdLoadCallback(object : AdLoadCallback {
            override fun onLoaded() {
                val ads = mutableListOf<AdData>()
                while (ads.size < requestSize) {
                    val ad = loader.nextAd ?: break
                    ads.add(
                        AdData(
                            ads.size, ad.title.orEmpty(), ad.subText().orEmpty(), ad.imageUrl().orEmpty(),
                            ad.lpUrl().orEmpty(), ad.imarkText().orEmpty(), ad.optOutUrl.orEmpty(), ad.imarkImage(), ad
                        )
                    )
                }
                emitter.onSuccess(ads)
            }

            override fun onNotExistAvailableAd() {
                emitter.onSuccess(emptyList())
            }

            override fun onFailed(errorInfo: ErrorInfo2) {
                emitter.tryOnError(IllegalStateException("Ad load failed: $errorInfo"))
            }
        })
        emitter.setCancellable { loader.destroy() }
        loader.loadAd()
    }
}
