/*
 * Fetches the parallel search response for a search word and folds it into one Article2. load
 * sends the word through the Retrofit service and maps the emitted SearchResponse with convert.
 * convert walks the response contents by type: a "twitter" entry fills the source HTML, URL and
 * policy URL, and a "commentArticle" entry fills the related articles and their comments URL. Any
 * null field becomes an empty string or zero, so the Article2 never holds nulls.
 */
package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.Article2
import jp.co.weltalin.android.news.v2.domain.Article2.ArticleBody
import jp.co.weltalin.android.news.v2.domain.Article2.Comment2
import jp.co.weltalin.android.news.v2.domain.Article2.RelatedArticle
import jp.co.weltalin.android.news.v2.domain.CommentatorType
import jp.co.weltalin.android.news.v2.domain.SearchRepository

/**
 * 並列検索 API の結果を [Article2] に変換する [SearchRepository]
 */
class ArticleSearchRepository(private val service: SearchService = createHttpClient(SearchService::class.java)) : SearchRepository {

    /**
     * The os and commentator parameters default to "android" and true, so load only has to pass
     * the query.
     */
    interface SearchService {
        @retrofit2.http.GET("v1/parallelSearch")
        fun get(
            @retrofit2.http.Query("query") query: String,
            @retrofit2.http.Query("os") type: String = "android",
            @retrofit2.http.Query("commentator") commentator: Boolean = true
        ): io.reactivex.Single<SearchResponse>
    }

    /**
     * map does not catch anything, so HTTP or parse errors reach the subscriber as an error of the
     * returned Single.
     */
    override fun load(searchWord: String): io.reactivex.Single<Article2> {
        return service.get(searchWord).map { responseData ->
            convert(responseData)
        }
    }

    private fun convert(responseData: SearchResponse): Article2 {
        // These defaults stay when no entry of a type appears; a response with null contents gives
        // an Article2 of empty strings and an empty article list.
        var docHtml = ""
        var docUrl = ""
        var docPolicyUrl = ""
        var commentsUrl = ""
        var comments: List<RelatedArticle>? = emptyList()

        // Each matching entry overwrites the earlier values, so the last one wins: with two
        // "twitter" entries, only the second one's HTML is kept. Types other than the two
        // constants are skipped.
        responseData.contents?.forEach { content ->
            val data = content.detail
            when (content.type) {
                // 記事元について
                TYPE_TWITTER -> {
                    // A matching entry with a null detail still resets these values to empty
                    // strings.
                    docHtml = data?.html ?: ""
                    docUrl = data?.url ?: ""
                    docPolicyUrl = data?.policyUrl ?: ""
                }
                // 関連情報（コメント）について
                TYPE_COMMENT_ARTICLE -> {
                    // A null detail or article list makes comments null here; the Article2
                    // constructor call turns that into an empty list.
                    comments = data?.articles?.map { article ->
                        RelatedArticle(
                            id = article.id ?: "",
                            cpId = article.cpId ?: "",
                            cpName = article.cpName ?: "",
                            createTime = article.createTime ?: "",
                            title = article.title ?: "",
                            url = article.url ?: "",
                            serviceCode = article.serviceCode ?: "",
                            contentId = article.contentId ?: "",
                            contentIdType = article.contentIdType ?: "",
                            thumbnailUrl = article.thumbnail?.url ?: "",
                            thumbnailWidth = article.thumbnail?.width ?: 0,
                            thumbnailHeight = article.thumbnail?.height ?: 0,
                            videoId = article.video?.id ?: "",
                            videoDuration = article.video?.duration ?: 0,
                            commentCount = article.commentCount ?: 0,
                            comments = convertComments(article)
                        )
                    }
                    // This is set even when the entry has no articles.
                    commentsUrl = data?.url ?: ""
                }
            }
        }
        return Article2(
            twitterHtml = ArticleBody(docHtml),
            twitterUrl = docUrl,
            twitterPolicyUrl = docPolicyUrl,
            commentArticles = comments ?: emptyList(),
            commentArticleUrl = commentsUrl
        )
    }

    /**
     * Copies the parent article's id, serviceCode and contentId onto every comment so each
     * Comment2 can be tied back to its article. A null comment list gives an empty list.
     */
    private fun convertComments(article: SearchResponse.SearchContent.ContentDetail.DetailArticle): List<Comment2> {
        return article.comments?.map { comment ->
            Comment2(
                articleId = article.id ?: "",
                serviceCode = article.serviceCode ?: "",
                contentId = article.contentId ?: "",
                commentId = comment.id ?: "",
                text = comment.text ?: "",
                profileUrl = comment.profileUrl ?: "",
                profileImageUrl = comment.profileImageUrl ?: "",
                name = comment.name ?: "",
                commentatorType = CommentatorType.from(comment.commentatorType),
                commentatorTitle = comment.commentatorTitle ?: "",
                replyCount = comment.replyCount ?: 0,
                thumbsupCount = comment.thumbsupCount ?: 0,
                thumbsdownCount = comment.thumbsdownCount ?: 0
            )
        } ?: emptyList()
    }

    /**
     * These are matched exactly against each content entry's type in convert.
     */
    companion object {
        const val TYPE_COMMENT_ARTICLE = "commentArticle"
        const val TYPE_TWITTER = "twitter"
    }
}
