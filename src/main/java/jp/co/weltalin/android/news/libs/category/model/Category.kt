package jp.co.weltalin.android.news.libs.category.model

import android.content.Context
import jp.co.weltalin.android.news.config.CategoryHelper
import jp.co.weltalin.android.news.config.FlavorCategoryOrderConfig
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.category.data.CategoryData
import jp.co.weltalin.android.news.libs.tools.Preferences

/**
 * カテゴリ
 *
 * The home categories (top tabs): their display names, and the tab list in the order the user
 * saved under [PreferenceNames.CATEGORY_ORDER_NAME].
 */
class Category {
    companion object {
        private val names = mapOf(
            "top" to "主要",
            "flash" to "速報",
            "domestic" to "国内",
            "world" to "国際",
            "economy" to "経済",
            "entertainment" to "エンタメ",
            "sports" to "スポーツ",
            "computer" to "IT",
            "science" to "科学",
            "local" to "地域",
            "prefecture" to "地元",
            "byline" to "オリジナル"
        )

        private val descriptions = mapOf(
            "flash" to "最新の速報",
            "local" to "全国各地のニュース",
            "prefecture" to "設定した地域のニュース",
            "byline" to "記者・専門家による記事"
        )

        /** Orders read from the preferences, kept for the process; null until first read. */
        @Volatile
        private var savedOrders: Map<String, Int>? = null

        /** Display name of a category id; empty for an unknown id. */
        fun getName(id: String?): String = names[id] ?: ""

        /** One-line description of a category id; empty when it has none. */
        fun getDescription(id: String?): String = descriptions[id] ?: ""

        /**
         * The flavor's categories with their saved order (the default rank when none is saved),
         * sorted ascending. Hidden categories (order -1) come last in their default sequence.
         * A new list is returned on every call.
         */
        fun getCategories(context: Context): ArrayList<CategoryData> {
            val orders = savedOrders ?: loadOrders(context).also { savedOrders = it }
            val list = ArrayList<CategoryData>()
            for (id in FlavorCategoryOrderConfig.categoryOrder) {
                val data = CategoryData()
                data.id = id
                data.name = getName(id)
                data.description = getDescription(id)
                data.fixed = CategoryHelper.TopCategoryCheck.isTopCategory(id)
                data.order = orders[id] ?: CategoryHelper.CategoryOrderLookup.getOrder(id)
                list.add(data)
            }
            // sortWith is stable, so the hidden entries keep their config sequence.
            list.sortWith(Comparator { a, b ->
                when {
                    a.order == -1 && b.order == -1 -> 0
                    a.order == -1 -> 1
                    b.order == -1 -> -1
                    else -> a.order - b.order
                }
            })
            return list
        }

        /** Forgets the orders read so far, so the next [getCategories] reads the (migrated) ones. */
        fun onAppUpdated() {
            savedOrders = null
        }

        private fun loadOrders(context: Context): Map<String, Int> {
            val prefs = Preferences(context, PreferenceNames.CATEGORY_ORDER_NAME)
            return FlavorCategoryOrderConfig.categoryOrder
                .filter { prefs.contains(it) }
                .associateWith { prefs.getInt(it, CategoryHelper.CategoryOrderLookup.getOrder(it)) }
        }
    }
}
