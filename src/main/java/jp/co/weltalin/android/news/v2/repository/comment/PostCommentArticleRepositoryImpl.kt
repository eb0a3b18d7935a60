/*
 * Loads one page of articles the user has commented on, including those comments and their
 * replies, and returns a has-next flag paired with the CommentedArticles domain model. load uses
 * the service created at construction, while loadLogined builds a new client with the signed-in
 * user's access token on each call. Both pass the raw response through convert, which replaces
 * every missing field with an empty string, zero, false, an empty image or an empty list, so the
 * domain model never holds nulls.
 */
package jp.co.weltalin.android.news.v2.repository.comment

import retrofit2.http.GET
import retrofit2.http.Query
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.datasource.createHttpClientAsync
import jp.co.weltalin.android.news.v2.domain.CommentedArticles
import jp.co.weltalin.android.news.v2.domain.PostCommentArticleRepository
import jp.co.weltalin.android.news.v2.domain.YConnect

/**
 * The default service is created once per instance, and only load uses it.
 */
class PostCommentArticleRepositoryImpl(
    private val service: PostCommentArticleService =
        createHttpClient(PostCommentArticleService::class.java, "YOUR_APP_ID")
) : PostCommentArticleRepository {
    /**
     * Nothing here catches errors, so a failed request propagates out of this suspend call to the
     * caller.
     */
    override suspend fun load(userId: String, page: Int): Pair<Boolean, CommentedArticles> {
        return convert(service.get(userId = userId, page = page))
    }

    /**
     * Uses a client authorized with the signed-in user's access token.
     */
    override suspend fun loadLogined(
        userId: String,
        page: Int
    ): Pair<Boolean, CommentedArticles> {
        // The current access token is obtained first and the resulting client is awaited before
        // the request starts, so the constructor's service is never used for signed-in requests.
        val s =
            createHttpClientAsync(PostCommentArticleService::class.java, accessToken = YConnect.accessTokenAsync())
                .await()
        return convert(s.get(userId = userId, page = page))
    }

    private fun convert(responseData: CommentedArticlesResponse): Pair<Boolean, CommentedArticles> {
        // A missing hasNext is treated as the last page, so callers never request a further page
        // on the strength of a null.
        val hasNext = responseData.hasNext ?: false
        // Null lists at every level become empty lists. For example, a response with hasNext true
        // and no articles field yields Pair(true, CommentedArticles with zero articles). Each
        // comment's share text and URL become articleTitle and articleUrl, and a missing thumbnail
        // becomes ImageData.emptyImage().
        val domain = CommentedArticles(
            articles = responseData.articles?.map { article ->
                CommentedArticles.CommentedArticle(
                    contentId = article.contentId.orEmpty(),
                    title = article.title.orEmpty(),
                    cpName = article.cpName.orEmpty(),
                    url = article.url.orEmpty(),
                    imageData = article.thumbnail ?: ImageData.emptyImage(),
                    commentCount = article.commentCount ?: 0,
                    createdTime = article.createdTime.orEmpty(),
                    comments = article.comments?.map { comment ->
                        CommentedArticles.CommentItem(
                            id = comment.id.orEmpty(),
                            type = comment.type.orEmpty(),
                            userId = comment.userId.orEmpty(),
                            text = comment.text.orEmpty(),
                            iconUrl = comment.iconUrl.orEmpty(),
                            profileUrl = comment.profileUrl.orEmpty(),
                            name = comment.name.orEmpty(),
                            createdTime = comment.createdTime.orEmpty(),
                            replyCount = comment.replyCount ?: 0,
                            thumbsupCount = comment.thumbsupCount ?: 0,
                            thumbsdownCount = comment.thumbsdownCount ?: 0,
                            isMine = comment.isMine ?: false,
                            isVisible = comment.isVisible ?: false,
                            reportUrl = comment.reportUrl.orEmpty(),
                            articleTitle = comment.share?.text.orEmpty(),
                            articleUrl = comment.share?.url.orEmpty(),
                            replies = comment.replies.orEmpty().map { reply ->
                                CommentedArticles.ReplyItem(
                                    id = reply.id.orEmpty(),
                                    type = reply.type.orEmpty(),
                                    userId = reply.userId.orEmpty(),
                                    text = reply.text.orEmpty(),
                                    iconUrl = reply.iconUrl.orEmpty(),
                                    profileUrl = reply.profileUrl.orEmpty(),
                                    name = reply.name.orEmpty(),
                                    createdTime = reply.createdTime.orEmpty(),
                                    thumbsupCount = reply.thumbsupCount ?: 0,
                                    thumbsdownCount = reply.thumbsdownCount ?: 0,
                                    isMine = reply.isMine ?: false,
                                    isVisible = reply.isVisible ?: false,
                                    reportUrl = comment.reportUrl.orEmpty()
                                )
                            }
                        )
                    }.orEmpty()
                )
            }.orEmpty()
        )
        // The first value is the paging flag and the second is the converted content, matching the
        // order both load methods return.
        return Pair(hasNext, domain)
    }

    /**
     * The os parameter comes first and has a default, so callers must pass userId and page by
     * name, as both load methods do.
     */
    interface PostCommentArticleService {
        @GET("v2/commentedArticles")
        suspend fun get(
            @Query("os") type: String = "android",
            @Query("userId") userId: String,
            @Query("page") page: Int
        ): CommentedArticlesResponse
    }
}
