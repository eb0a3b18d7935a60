package jp.co.weltalin.android.news.v2.domain

import ad.AdData
import io.reactivex.Single

/** Where the screens get their ads: the top panel's ad and the ads placed in a list. */
interface AdSource {
    /** The top panel's ad; [Ad2.Empty] when the server had none. */
    fun loadTopPanelAd(bucketId: String?): Single<Ad2>

    fun load(requestSize: Int, videoReleaseKey: String, bucketId: String?, contentId: String?): Single<List<AdData>>
}
