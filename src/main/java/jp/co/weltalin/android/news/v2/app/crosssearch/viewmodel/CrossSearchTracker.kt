/*
 * Sends page-view, view and click beacons for the cross-search list. trackListViewed must run
 * first, because it starts the CustomLogBuilder session that trackViewableItem requires and that
 * every beacon carries. Items reported as viewable are recorded once and resent with each later
 * list view.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import app.logging.Action
import app.logging.AdItem
import logging.AdItemContainer
import app.logging.CustomLogBuilder
import logging.ViewBeaconSender
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewParams
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName

@StabilityInferred(parameters = 0)
class CrossSearchTracker(
    private val pvSender: Action = Action.HierarchyAction("2080525860"),
    private val viewBeaconSender: ViewBeaconSender = ViewBeaconSender.Default(),
    private val pageViewService: PageViewService = PageViewParams()
) {
    private var pvSession: CustomLogBuilder? = null

    // 広告のview計測を一度だけ行うためのリスト
    private var viewableUltList: MutableList<AdItem> = mutableListOf()

    private fun sendViewBeacon(items: List<AdItem>) {
        viewBeaconSender.sendBeacon(
            pvSession,
            "list",
            "search",
            items
        )
    }

    /**
     * @param list クロス検索で表示されているUI Item
     */
    fun trackListViewed(list: List<Any>) {
        // An empty list sends nothing and leaves any earlier session in place.
        if (list.isEmpty()) {
            return
        }

        pvSender.execute()
        pageViewService.send(PageView(ScreenName.DETAIL_CROSS_SEARCH, "2080525860"))

        val defaultUlt = listOf(CrossSearchUlt.HOME_UP, CrossSearchUlt.BACK_KEY) +
            CrossSearchUlt.Section.Article.ULT + CrossSearchUlt.Section.Twitter.ULT

        // An element that is both an AdItem and an AdItemContainer contributes itself and its
        // inner items.
        val beaconItems: List<AdItem> = list.map {
            mutableListOf<AdItem>().apply {
                // 個別のAdItem
                if (it is AdItem) add(it)
                // 複合的なAdItemContainer
                if (it is AdItemContainer) addAll(it.items())
            }.toList()
        }.flatten()

        // The fixed navigation and section entries come first, then the list items, then items
        // already seen as viewable.
        val values = defaultUlt + beaconItems + viewableUltList

        // A fresh session is created on every call, before the beacon is sent with it.
        pvSession = CustomLogBuilder("2080525860")
        sendViewBeacon(values)
    }

    /**
     * 表示された広告のviewビーコンを送信
     */
    fun trackViewableItem(item: AdItem) {
        if (pvSession == null) return
        // Duplicates are found by equality, so an item reported again is not sent again.
        if (viewableUltList.contains(item)) return
        viewableUltList.add(item)
        sendViewBeacon(listOf(item))
    }

    /**
     * タップされた広告のclickビーコンを送信
     */
    fun trackItemClick(item: AdItem) {
        // This is sent even before any session exists, in which case pvSession is passed as null.
        viewBeaconSender.sendClick(pvSession, item)
    }

    companion object
}
