/*
 * Declares an RxJava Single source of per-category article read counts.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface ReadCountRepository {

    /**
     * By default fromTime is MAX_RECORD_TERM (604,800,000 ms, seven days) before the call.
     */
    fun readCountByCategory(
        fromTime: Long = System.currentTimeMillis() - MAX_RECORD_TERM,
        isRanking: Boolean = false
    ): Single<ArticleReadCount>

    companion object {

        /**
         * 1週間分のデータを保持する
         */
        const val MAX_RECORD_TERM: Long = 7L * 24 * 3600 * 1000
    }
}
