package jp.co.weltalin.android.news.v2.domain

/**
 * One article as a content loader supplies it: its id and service code open the detail screen,
 * label and title make the notification text, imageUrl its picture, url the fallback link.
 */
data class Article(
    val id: String,
    val serviceCode: String,
    val label: String,
    val title: String,
    val imageUrl: String,
    val url: String
)
