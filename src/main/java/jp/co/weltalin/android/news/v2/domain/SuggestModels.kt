package jp.co.weltalin.android.news.v2.domain

/** What the search box lists under the typed text. */
object SuggestModels {
    /** One suggested search word. */
    data class SuggestItem(val word: String)
}
