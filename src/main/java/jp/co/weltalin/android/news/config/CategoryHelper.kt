package jp.co.weltalin.android.news.config

/** Lookups on the category configuration. */
object CategoryHelper {
    object CategoryOrderLookup {
        /** Default order of a category id; -1 for an id the flavor does not list. */
        @JvmStatic
        fun getOrder(category: String?): Int = FlavorCategoryOrderConfig.categoryRanks[category] ?: -1
    }

    object TopCategoryCheck {
        /** The top category stays first and cannot be moved. */
        @JvmStatic
        fun isTopCategory(categoryId: String?): Boolean = "top" == categoryId
    }
}
