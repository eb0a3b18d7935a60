/*
 * Use-case contract returning short comment data for a content id as a Single.
 */
package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Single

interface CommentSummaryUseCase {
    fun load(contentId: String): Single<CommentShortData>
}
