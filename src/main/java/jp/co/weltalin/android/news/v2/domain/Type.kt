package jp.co.weltalin.android.news.v2.domain

/** How a list shows an article: a row with an image, a wide image, or not at all (unknown kinds). */
enum class Type(val value: String) {
    UNKNOWN(""),
    ARTICLE("article"),
    ARTICLE_WIDE("articleWide");

    companion object {
        /** The kind named by the API's "type" field; any other name is [UNKNOWN]. */
        fun from(value: String): Type = values().firstOrNull { it != UNKNOWN && it.value == value } ?: UNKNOWN
    }
}
