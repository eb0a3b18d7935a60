package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Single
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData
import jp.co.weltalin.android.news.v2.domain.ArticleDetail2

/**
 * Loads a page of a content's comments, optionally together with the article they are about.
 */
interface CommentListUseCase {
    fun loadWithArticle(contentId: String, number: Int, start: Int, sort: CommentSort): Single<Pair<CommentListResponseData, ArticleDetail2>>

    fun load(contentId: String, number: Int, start: Int, sort: CommentSort): Single<CommentListResponseData>
}
