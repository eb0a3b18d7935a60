/*
 * Loads a comment list and, in loadWithArticle, chains a second request for the article it belongs
 * to. The article request starts only after the list arrives, because its id comes from the list's
 * topics. A failed article load is replaced by emptyArticleDetail, so only errors from the list
 * load reach the subscriber.
 */
package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Single
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData
import jp.co.weltalin.android.news.v2.domain.ArticleDetail2
import jp.co.weltalin.android.news.v2.domain.DeepLinkRepository
import jp.co.weltalin.android.news.v2.domain.emptyArticleDetail
import jp.co.weltalin.android.news.v2.domain.settings.FontSize
import jp.co.weltalin.android.news.v2.repository.DeepLinkRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.comment.CommentListRepositoryImpl
import kotlin.Pair

class DefaultCommentListUseCase(
    private val repository: CommentListRepository = CommentListRepositoryImpl(),
    private val deepLinkRepository: DeepLinkRepository = DeepLinkRepositoryImpl(),
) : CommentListUseCase {
    override fun loadWithArticle(contentId: String, number: Int, start: Int, sort: CommentSort): Single<Pair<CommentListResponseData, ArticleDetail2>> {
        // When topics or its contentId is null, the article request still runs, with an empty id.
        return repository.load(contentId, number, start, sort).flatMap { list ->
            val topicsId = list.topics?.contentId ?: ""

            // The first parameter of load keeps its default value
            deepLinkRepository
                .load(
                    articleId = topicsId,
                    source = "comment",
                    fontSize = FontSize.MEDIUM.id
                )
                .map {
                    list to it
                }.onErrorReturnItem(
                    list to emptyArticleDetail
                )
        }
    }

    /**
     * Returns the repository Single unchanged, with no article lookup and no error fallback.
     */
    override fun load(contentId: String, number: Int, start: Int, sort: CommentSort): Single<CommentListResponseData> {
        return repository.load(contentId, number, start, sort)
    }
}
