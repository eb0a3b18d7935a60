/*
 * Logs views and clicks for the profile comment screen. sendScreenView runs first: it fires a
 * page-view action and event, builds the displayed items (fixed navigation items, then comment
 * items), and sets the shared logging context. sendComments needs that context, and item clicks
 * pass it as well.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import app.logging.Action
import app.logging.AdItem
import app.logging.CustomLogBuilder
import app.logging.ItemList
import app.logging.ViewBeaconSender

class MyProfileCommentTracker(
    private val pvSender: Action = Action.HierarchyAction("2080532432"),
    private val viewBeaconSender: ViewBeaconSender = ViewBeaconSender.Default(),
    private val pageViewService: PageViewService = DefaultPageViewService()
) {
    /**
     * Null until the first non-empty sendScreenView; sendComments stays silent while it is null.
     */
    private var pvContext: CustomLogBuilder? = null

    var vTestId: String? = null

    private fun sendCommentBeacon(items: List<AdItem>) {
        viewBeaconSender.send(pvContext, "my", "comment", items, vTestId = vTestId)
    }

    fun sendComments(items: List<AdItem>) {
        if (pvContext == null) return
        if (items.isEmpty()) return
        sendCommentBeacon(items)
    }

    fun sendScreenView(commentItems: List<Any>, isLogin: Boolean, hasBottomNav: Boolean) {
        // An empty comment list sends nothing and keeps the previous context.
        if (commentItems.isEmpty()) return
        pvSender.execute()
        pageViewService.send(PageView(ScreenName.MY_COMMENT, "2080532432"))

        val displayedItems = buildList<AdItem> {
            // For example, logged in with bottom navigation gives RELOAD, BACK_KEY, MENU,
            // CHANGE_ID, EDIT, SETTING, ICON, TAB_COMMENT and TAB_HISTORY, followed by the
            // comments.
            val ult = if (hasBottomNav) MyProfileUlt.MENU else MyProfileUlt.HOME_UP
            add(MyProfileUlt.RELOAD)
            add(MyProfileUlt.BACK_KEY)
            add(ult)
            if (isLogin) {
                add(MyProfileUlt.CHANGE_ID)
                add(MyProfileUlt.EDIT)
                add(MyProfileUlt.SETTING)
                add(MyProfileUlt.ICON)
            } else {
                add(MyProfileUlt.LOGIN)
            }
            add(MyProfileUlt.TAB_COMMENT)
            add(MyProfileUlt.TAB_HISTORY)

            // Single items are taken as they are, item lists contribute all of their items
            commentItems.flatMap {
                val items = mutableListOf<AdItem>()
                // Values that are neither type add nothing.
                if (it is AdItem) {
                    items.add(it)
                }
                if (it is ItemList) {
                    items.addAll(it.items())
                }
                items.toList()
            }
                .let { items ->
                    addAll(items)
                }
        }

        // Set after the list is built, so this beacon and later ones share the new context.
        pvContext = CustomLogBuilder("2080532432")
        sendCommentBeacon(displayedItems)
    }

    fun sendItemClick(item: AdItem) {
        // The context is passed as is, so it is null before the first screen view.
        viewBeaconSender.sendItem(pvContext, item, vTestId)
    }
}
