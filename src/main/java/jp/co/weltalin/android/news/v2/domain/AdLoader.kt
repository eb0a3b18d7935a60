/*
 * Loads ads by first getting a YConnect access token and then passing it, with placement key,
 * bucket and content id, to the repository; a token error ends the Single before the repository is
 * called.
 */
package jp.co.weltalin.android.news.v2.domain

import ad.AdData
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.AdRepositoryImpl

class AdLoader(
    adUnitId: String,
    private val repository: AdRepository = AdRepositoryImpl(adUnitId)
) : AdSource {
    /**
     * Requests one ad for the "top_panel" placement with no content id; an empty list becomes
     * Ad2.Empty, otherwise only the first ad is converted.
     */
    override fun loadTopPanelAd(bucketId: String?): Single<Ad2> {
        return YConnect.accessToken()
            .flatMap { accessToken ->
                repository.load(
                    1,
                    accessToken,
                    "top_panel",
                    bucketId,
                    null
                )
            }
            .map { ads ->
                if (ads.isEmpty()) Ad2.Empty else Ad2.from(ads[0])
            }
    }

    /**
     * The video release key is passed as the placement key.
     */
    override fun load(
        requestSize: Int,
        videoReleaseKey: String,
        bucketId: String?,
        contentId: String?,
    ): Single<List<AdData>> {
        return YConnect.accessToken().flatMap { accessToken ->
            repository.load(
                requestSize,
                accessToken,
                videoReleaseKey,
                bucketId,
                contentId
            )
        }
    }
}
