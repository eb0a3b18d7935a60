package jp.co.weltalin.android.news.v2.domain

/** An article the user acted on (read or disliked): its content id and when, in epoch milliseconds. */
data class ArticleHistoryEntry(
    val contentId: String,
    val accessTime: Long
)
