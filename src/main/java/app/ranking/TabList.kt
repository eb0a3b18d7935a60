/*
 * Holds ranking category tabs and rebuilds the tab row on each selection, with the fixed Top entry
 * always placed first.
 */
package app.ranking

import jp.co.weltalin.android.news.v2.domain.Category2

class TabList(categories: List<Category2>) {
    private var tabs: List<RankingCategory.RankingCategoryItem>

    init {
        categories.map {
            RankingCategory.RankingCategoryItem(
                    it.id,
                    it.nameResource
            )
        }.let {
            tabs = it
        }
    }

    fun select(id: String): List<RankingCategory> {
        // Marks as selected only the tabs whose id equals the given id and clears all others, so
        // an unknown id leaves none selected; the new state is kept for later calls.
        tabs = tabs.map {
            it.copy(
                selected = it.id == id
            )
        }
        return buildTabs()
    }

    private fun buildTabs(): List<RankingCategory> {
        val list = mutableListOf<RankingCategory>().apply {
            add(RankingCategory.Top)
            addAll(tabs)
        }
        return list
    }
}
