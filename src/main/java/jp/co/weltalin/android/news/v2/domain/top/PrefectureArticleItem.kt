package jp.co.weltalin.android.news.v2.domain.top

/**
 * An article of the prefecture (area) page's list.
 *
 * @param deepLinkId 記事ID, used to open the article or topic.
 * @param deepLinkServiceCode 記事のサービスコード.
 */
data class PrefectureArticleItem(
    val deepLinkId: String,
    val deepLinkServiceCode: String,
    val title: String,
    val url: String,
    val readId: String,
    val isTopics: Boolean,
    val imageUrl: String,
    val cpName: String,
    val publishedTime: Long
) {
    /** Position in the page's whole timeline, set when the list is built; -1 until then. */
    var index: Int = -1

    companion object {
        fun from(article: TimelineCategoryArticle): PrefectureArticleItem =
            PrefectureArticleItem(
                deepLinkId = article.id,
                deepLinkServiceCode = article.serviceCode,
                title = article.title,
                url = article.url,
                readId = article.readId,
                isTopics = article.isTopics,
                imageUrl = article.imageUrl,
                cpName = article.cpName,
                publishedTime = article.publishedTime
            )
    }
}
