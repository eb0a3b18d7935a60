package jp.co.weltalin.android.news.v2.domain

/**
 * A loaded article body with the search words that go with it.
 *
 * @param text HTML body
 * @param keywords search words as the source gave them
 */
data class ArticleResult(val text: String, private val keywords: List<String>) {
    /** The search words to offer: blank ones dropped, each word once, in the source's order. */
    fun trendWords(): List<String> = keywords.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
}
