package jp.co.weltalin.android.news.v2.domain.top

/**
 * One article of a category's (or an area's) article list.
 *
 * @param id 記事ID (deep link id).
 * @param serviceCode 記事のサービスコード.
 * @param readId 既読管理ID.
 * @param isTopics true when the entry is a topic rather than a single article.
 * @param publishedTime 配信日時 (epoch seconds), 0 when unknown.
 */
data class TimelineCategoryArticle(
    val id: String,
    val serviceCode: String,
    val title: String,
    val url: String,
    val readId: String,
    val isTopics: Boolean,
    val imageUrl: String,
    val cpName: String,
    val publishedTime: Long
)
