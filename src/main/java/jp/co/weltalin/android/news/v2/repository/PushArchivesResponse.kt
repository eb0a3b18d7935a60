package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * Response of the push archive API (v1/push/archives): the paper editions of a type, and which of
 * them to show. Any field may be missing from the JSON; PushArchivesRepository gives empty values
 * instead.
 */
data class PushArchivesResponse(
    val feed: Feed
) {
    data class Feed(
        val displayPosition: Int?,
        val entry: List<Entry>?
    )

    /** One edition. */
    data class Entry(
        val date: String?,
        val type: String?,
        val title: String?,
        val isToday: Boolean?,
        val articles: List<Article>?
    )

    data class Article(
        val id: String?,
        val title: String?,
        val url: String?,
        val isDead: Boolean?,
        val deepLink: DeepLink?,
        val comment: Comment?,
        val image: Image?
    )

    data class DeepLink(
        val serviceCode: String?,
        val id: String?
    )

    data class Comment(
        val count: Int?
    )

    data class Image(
        val thumb: ImageData?,
        val wide: ImageData?,
        val hd: ImageData?
    )
}
