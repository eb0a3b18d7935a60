package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * An article of a video list page (v1/live/list): how the list shows it ([type]), its ids, texts,
 * thumbnail and the length of its video in seconds (0 = none).
 */
data class ArticleEntry(
    val type: Type,
    val id: String,
    val serviceCode: String,
    val title: String,
    val cpName: String,
    val cpId: String,
    val thumbnail: ImageData,
    val url: String,
    val videoDuration: Int
)
