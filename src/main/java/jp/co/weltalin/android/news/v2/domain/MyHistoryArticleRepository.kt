/*
 * Declares loading and clearing of history articles.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface MyHistoryArticleRepository {
    /**
     * fromTime defaults to 604,800,000 ms (seven days) before the call time.
     */
    fun loadArticle(
        count: Int,
        fromTime: Long = System.currentTimeMillis().minus(1000 * 60 * 60 * 24 * 7)
    ): Single<List<MyHistoryArticle>>

    fun deleteAll()
}
