package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * One article of a comment ranking.
 *
 * @param serviceCode the article's service type, as the article screen takes it
 * @param readId the id its read mark is kept under
 * @param commentCount how many comments the article has
 */
data class RankingArticle(
    val contentId: String,
    val serviceCode: String,
    val title: String,
    val url: String,
    val imageUrl: String,
    val cpName: String,
    val readId: String,
    val commentCount: Int,
    val hasVideo: Boolean,
    val durationLabel: String,
) {
    val hasComment: Boolean get() = commentCount > 0
}

/** Loads a category's comment ranking, most commented first. */
interface RankingArticleSource {
    fun load(category: String): Single<List<RankingArticle>>
}
