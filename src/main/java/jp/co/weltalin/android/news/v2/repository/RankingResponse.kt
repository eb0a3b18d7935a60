package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.v2.domain.RankingArticle

/**
 * Response of the comment ranking API (v1/ranking/comment): the category's articles, most
 * commented first. Any field may be missing from the JSON.
 */
data class RankingResponse(val articles: List<Article>) {
    data class Article(
        val id: String?,
        val serviceCode: String?,
        val title: String?,
        val url: String?,
        val imageUrl: String?,
        val cpName: String?,
        val readId: String?,
        val commentCount: Int?,
        val duration: String?,
    ) {
        fun toArticle(): RankingArticle = RankingArticle(
            contentId = id ?: "",
            serviceCode = serviceCode ?: "",
            title = title ?: "",
            url = url ?: "",
            imageUrl = imageUrl ?: "",
            cpName = cpName ?: "",
            readId = readId ?: id ?: "",
            commentCount = commentCount ?: 0,
            hasVideo = !duration.isNullOrEmpty(),
            durationLabel = duration ?: "",
        )
    }
}
