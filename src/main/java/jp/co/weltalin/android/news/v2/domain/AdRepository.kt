package jp.co.weltalin.android.news.v2.domain

import ad.AdData
import io.reactivex.Single

/** Native (infeed) ads of one ad unit, asked of the ad server. */
interface AdRepository {
    /**
     * @param requestSize how many ads are wanted
     * @param accessToken the user's token; empty when logged out
     * @param videoReleaseKey the key under which the ads are asked (e.g. "top_panel")
     * @param contentId the article the ads are shown with; null outside an article
     */
    fun load(
        requestSize: Int,
        accessToken: String,
        videoReleaseKey: String,
        bucketId: String?,
        contentId: String?,
    ): Single<List<AdData>>
}
