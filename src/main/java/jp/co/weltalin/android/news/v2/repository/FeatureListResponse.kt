package jp.co.weltalin.android.news.v2.repository

import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.NewsArticle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Response of the feature list API (v1/feature/list): how many articles the feature has and the
 * ones sent. Any field may be missing from the JSON; FeatureRepositoryImpl gives empty values.
 */
data class FeatureListResponse(
    val totalResults: Int?,
    val articles: List<Article>?
) {
    /** One article; [pubDate] is in epoch seconds. */
    data class Article(
        val id: String?,
        val curationId: String?,
        val title: String?,
        val pubDate: Long?,
        val largeImage: ImageData?,
        val smallImage: ImageData?
    ) {
        /** The list article at the 1-based [position]; the date reads like "6/7(金)". */
        fun toArticle(position: Int): NewsArticle = NewsArticle(
            id = id ?: "",
            curationId = curationId ?: "",
            title = title ?: "",
            pubDateString = pubDate?.let {
                SimpleDateFormat("M/d(E)", Locale.JAPAN).format(Date(it * 1000))
            } ?: "",
            largeImageList = largeImage ?: ImageData.emptyImage(),
            smallImage = smallImage ?: ImageData.emptyImage(),
            onClick = NoOpClickCallback(position)
        )
    }
}
