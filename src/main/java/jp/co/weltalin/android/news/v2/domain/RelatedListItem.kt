/*
 * Defines the item kinds of a related list and a helper that finds where the empty items sit.
 */
package jp.co.weltalin.android.news.v2.domain

interface RelatedListItem {

    enum class Type(val value: String) {
        UNKNOWN("unknown"),
        ARTICLE("article"),
        ARTICLE_WIDE("articleWide"),
        AD("ad"),
        ;

        companion object {
            /**
             * Matching on value is exact; null or any other string yields UNKNOWN.
             */
            fun from(string: String?): Type {
                return when (string) {
                    ARTICLE.value -> ARTICLE
                    ARTICLE_WIDE.value -> ARTICLE_WIDE
                    AD.value -> AD
                    else -> UNKNOWN
                }
            }
        }
    }

    companion object {
        /**
         * This returns the indices of EmptyRelatedListItem entries in order. For example,
         * [article, empty, article, empty] gives [1, 3].
         */
        fun getAdPositions(items: List<RelatedListItem>): List<Int> =
            items.mapIndexed { index, item ->
                if (item is EmptyRelatedListItem) {
                    index
                } else {
                    -1
                }
            }.filter { it > -1 }
    }
}
