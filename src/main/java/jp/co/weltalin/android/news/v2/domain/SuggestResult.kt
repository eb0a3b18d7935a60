package jp.co.weltalin.android.news.v2.domain

/** The search words suggested for what the user typed ([ac]). */
data class SuggestResult(
    val ac: String,
    val words: List<String>
)
