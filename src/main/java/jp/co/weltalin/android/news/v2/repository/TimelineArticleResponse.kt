package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.v2.domain.top.TimelineArticleRequestData
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticle

/**
 * Response of the article list API (v2/articleList/...). Any field may be missing from the JSON;
 * the converters below give empty values instead.
 */
data class TimelineArticleResponse(
    val createdTime: Long?,
    val startIndex: Int?,
    val results: Int?,
    val itemsPerPage: Int?,
    val next: String?,
    val articles: List<Article>?
) {
    data class Article(
        val id: String?,
        val serviceCode: String?,
        val title: String?,
        val url: String?,
        val readId: String?,
        val isTopics: Boolean?,
        val imageUrl: String?,
        val cpName: String?,
        val publishedTime: Long?
    )

    companion object {
        /** Paging data for the request after this response. */
        fun toTimelineArticleRequestData(response: TimelineArticleResponse): TimelineArticleRequestData =
            TimelineArticleRequestData(
                createdTime = response.createdTime ?: 0L,
                startIndex = response.startIndex ?: 1,
                results = response.results ?: 0,
                itemsPerPage = response.itemsPerPage ?: 0,
                next = response.next ?: ""
            )

        /** The response's articles in their order; a missing list gives an empty one. */
        fun toTimelineCategoryArticle(response: TimelineArticleResponse): List<TimelineCategoryArticle> =
            response.articles.orEmpty().map {
                TimelineCategoryArticle(
                    id = it.id ?: "",
                    serviceCode = it.serviceCode ?: "",
                    title = it.title ?: "",
                    url = it.url ?: "",
                    readId = it.readId ?: "",
                    isTopics = it.isTopics ?: false,
                    imageUrl = it.imageUrl ?: "",
                    cpName = it.cpName ?: "",
                    publishedTime = it.publishedTime ?: 0L
                )
            }
    }
}
