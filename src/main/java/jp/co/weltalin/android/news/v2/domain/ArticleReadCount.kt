package jp.co.weltalin.android.news.v2.domain

/**
 * 記事の閲覧数 (reading report): the total over the period and the count per category.
 */
data class ArticleReadCount(
    val totalCount: Int,
    val categoryCountList: List<CategoryReadCount> = emptyList()
) {
    data class CategoryReadCount(
        val category: String,
        val name: String,
        val count: Int
    )

    companion object {
        /** Categories of the reading report, in display order. */
        val reportCategoryList = listOf(
            "domestic", "world", "economy", "entertainment", "sports", "computer", "science", "local"
        )

        /** Categories of the report in ranking order (the ranking tabs' article categories). */
        val reportRankingCategoryList = listOf(
            "entertainment", "sports", "domestic", "economy", "world", "local", "computer"
        )
    }
}
