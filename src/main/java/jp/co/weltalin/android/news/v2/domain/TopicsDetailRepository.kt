package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * Source of topic detail pages.
 */
interface TopicsDetailRepository {
    /**
     * @param id the topic's id
     * @param source where the page was opened from, sent with the request; null sends none
     */
    fun load(id: String, source: String? = null): Single<TopicsDetail>
}
