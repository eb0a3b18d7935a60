package jp.co.weltalin.android.news.v2.domain

import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * One article of a curated list (the feature list): [id] with [curationId] opens it, the
 * pictures are given in the large (headline) and small (row) sizes, [onClick] carries its list
 * position for click tracking.
 */
data class NewsArticle(
    val id: String,
    val curationId: String,
    val title: String,
    val pubDateString: String,
    val largeImageList: ImageData,
    val smallImage: ImageData,
    val onClick: NoOpClickCallback
)
