package jp.co.weltalin.android.news.config

/**
 * Default order of the home category tabs for this build flavor. [categoryRanks] gives each
 * category id its default rank (its position in [categoryOrder]).
 */
object FlavorCategoryOrderConfig {
    @JvmField
    val categoryOrder: List<String> = listOf(
        "top", "flash", "domestic", "world", "economy", "entertainment",
        "sports", "computer", "science", "local", "prefecture", "byline"
    )

    @JvmField
    val categoryRanks: Map<String, Int> = categoryOrder.withIndex().associate { it.value to it.index }
}
