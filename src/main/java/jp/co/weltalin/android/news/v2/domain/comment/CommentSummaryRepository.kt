/*
 * Declares loading the short comment data for one content id as a Single.
 */
package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Single

interface CommentSummaryRepository {
    fun load(contentId: String): Single<CommentShortData>
}
