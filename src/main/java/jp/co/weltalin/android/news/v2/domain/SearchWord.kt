package jp.co.weltalin.android.news.v2.domain

/** A search word offered with an article. */
data class SearchWord(val word: String)
