/*
 * Assembles the row list for one area tab, keeping each section in its own field so buildItems and
 * setSpots replace only their part and return the joined result. Spots survive buildItems and
 * built sections survive setSpots, so the two may be called in either order.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import area.tab.AreaTab
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * showOnlyText is read once at construction, so a later change to that setting needs a new
 * builder.
 */
class PrefectureItemsBuilder2(
    private val tab: AreaTab,
    private val showOnlyText: Boolean = app.notification.showOnlyText()
) {
    private var spots: List<PrefectureSettingData.Spot> = emptyList()
    private var header: List<PrefectureSettingData.Header> = emptyList()
    private var space: List<PrefectureSettingData.Space> = emptyList()
    private var articles: List<PrefectureSettingData.Article> = emptyList()
    private var footer: List<PrefectureSettingData.Footer> = emptyList()
    private var tab2Items: List<PrefectureSettingData.SettingState> = emptyList()

    /**
     * On PrefectureOneTab a non-empty name with articles gives header, space, articles and footer,
     * else only the NoSettingArea header; on PrefectureTwoTab a single SettingState row,
     * NotSetting for an empty name. Other tabs keep the previous sections.
     */
    fun buildItems(prefecture: String, list: List<PrefectureArticleItem>? = null): List<PrefectureSettingData> {
        if (tab == AreaTab.PrefectureOneTab) {
            tab2Items = emptyList()
            if (prefecture.isNotEmpty() && !list.isNullOrEmpty()) {
                header = listOf(PrefectureSettingData.Header.Prefecture(prefecture))
                articles = if (showOnlyText) {
                    list.map { PrefectureSettingData.Article.TextOnly(it) }
                } else {
                    list.map { PrefectureSettingData.Article.WithImage(it) }
                }
                space = listOf(PrefectureSettingData.Space)
                footer = listOf(PrefectureSettingData.Footer)
            } else {
                header = listOf(PrefectureSettingData.Header.NoSettingArea)
                articles = emptyList()
                space = emptyList()
                footer = emptyList()
            }
        } else if (tab == AreaTab.PrefectureTwoTab) {
            header = emptyList()
            articles = emptyList()
            space = emptyList()
            footer = emptyList()
            tab2Items = listOf(if (prefecture.isEmpty()) PrefectureSettingData.SettingState.NotSetting else PrefectureSettingData.SettingState.Setting)
        }

        return concatItems()
    }

    fun setSpots(spots: List<SpotItem>): List<PrefectureSettingData> {
        this.spots = spots.map { PrefectureSettingData.Spot(it) }
        return concatItems()
    }

    /**
     * Spots always lead and space sits before articles; two spots and three tab-one articles give
     * 2 + 1 + 1 + 3 + 1 = 8 rows.
     */
    private fun concatItems(): List<PrefectureSettingData> {
        return spots + header + space + articles + footer + tab2Items
    }

    fun hasArticles(): Boolean {
        return articles.isNotEmpty()
    }

    fun hasSpots(): Boolean {
        return spots.isNotEmpty()
    }

    /**
     * Yields the NoSettingArea header on tab one and NotSetting on tab two, keeping any spots.
     */
    fun buildEmptyItems(): List<PrefectureSettingData> {
        return buildItems("", emptyList())
    }
}
