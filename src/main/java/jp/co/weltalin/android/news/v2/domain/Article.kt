package jp.co.weltalin.android.news.v2.domain

/** One article as the timeline local notification shows it: [label] is the title line, [title] the text. */
data class Article(
    val id: String,
    val serviceCode: String,
    val label: String,
    val title: String,
    val url: String,
    val imageUrl: String
)
