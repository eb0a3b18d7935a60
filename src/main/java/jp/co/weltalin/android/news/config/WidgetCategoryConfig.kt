package jp.co.weltalin.android.news.config

/** Categories the home-screen widget can show, in their default order. */
object WidgetCategoryConfig {
    @JvmField
    val categoryOrder: List<String> = listOf(
        "top", "domestic", "world", "economy", "entertainment",
        "sports", "computer", "science", "local"
    )

    /** Default position of a widget category; -1 for an id the widget does not offer. */
    @JvmStatic
    fun getCategoryIndex(categoryId: String?): Int = categoryOrder.indexOf(categoryId)
}
