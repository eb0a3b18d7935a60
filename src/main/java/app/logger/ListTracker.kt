/*
 * Routes list-screen logging for one area tab to a list sender, a tab sender, a spot logger and a
 * page-view path. create builds a tracker for each prefecture tab and gives every sender that
 * tab's area code and position label. Item calls pick the spot logger or the list sender by the
 * runtime type of the item. switchSpace gives all three senders one new CustomLogBuilder.
 * sendPageView runs the hierarchy action and then sends a PageView.
 */
package app.logger

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import area.tab.AreaTab
import app.logging.Action
import app.logging.CustomLogBuilder
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData
import jp.co.weltalin.android.news.libs.settings.model.ListSettings
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.SpotItem
import spot.SpotLogger
import tab.TabSender

@StabilityInferred(parameters = 0)
class ListTracker(
    private val spaceId: String,
    private val screenName: ScreenName,
    private val listSender: ListSender,
    private val tabSender: TabSender,
    private val spotLogger: SpotLogger,
    private val pvSender: Action,
    private val pageViewService: PageViewService = DefaultPageViewService(),
)
{
    companion object {
        /**
         * listSettings is read from ListSettings(context) unless a value is passed in. Both
         * branches have the same shape and differ only in the screen name, the position label, and
         * the id used as the tracker's space id, the list sender's space id and the hierarchy id.
         */
        fun create(context: Context, tab: AreaTab, listSettings: Int = ListSettings(context).value): ListTracker = when(tab) {
            AreaTab.PrefectureOneTab -> {
                val areaCode = tab.areaCode
                val screenName = ScreenName.LIST_PREFECTURE_FIRST
                val listSender = ListSender(settingValue = listSettings, appPosition = "pref1", spaceId = "2080327439").apply {
                    setAreaCode(areaCode)
                }
                val tabSender = TabSender("pref1").apply {
                    setAreaCode(areaCode)
                }
                val spotLogger = SpotLogger("pref1").apply {
                    setAreaCode(areaCode)
                }
                val action = Action.HierarchyAction(hierarchyId = "2080327439")
                ListTracker("2080327439", screenName, listSender, tabSender, spotLogger, action)
            }

            AreaTab.PrefectureTwoTab -> {
                val areaCode = tab.areaCode
                val screenName = ScreenName.LIST_PREFECTURE_SECOND
                val listSender = ListSender(settingValue = listSettings, appPosition = "pref2", spaceId = "2080434092").apply {
                    setAreaCode(areaCode)
                }
                val tabSender = TabSender("pref2").apply {
                    setAreaCode(areaCode)
                }
                val spotLogger = SpotLogger("pref2").apply {
                    setAreaCode(areaCode)
                }
                val action = Action.HierarchyAction(hierarchyId = "2080434092")
                ListTracker("2080434092", screenName, listSender, tabSender, spotLogger, action)
            }
        }
    }
    private var spaceInfo = CustomLogBuilder(spaceId)

    fun sendItems(list: List<Any>) {
        if (list.isEmpty()) {
            return
        }

        // The type of the first element decides the branch for the whole list. A list whose first
        // element is neither type is dropped.
        when (list[0]) {
            is SpotItem -> {
                // Only each spot's ultData is passed on, not the SpotItem itself.
                spotLogger.setSpotList(list.map { (it as SpotItem).ultData })
            }
            is ListViewItemData -> {
                listSender.sendItems(list as List<ListViewItemData>)
            }
        }

    }

    fun sendItem(item: Any) {
        // Items of any other type are ignored.
        when(item) {
            is ListViewItemData -> {
                listSender.sendItem(item)
            }
            is SpotItem -> {
                spotLogger.logPosition(item.index)
            }
        }
    }

    fun sendPageView() {
        // The hierarchy action runs before the PageView goes to the page-view service.
        pvSender.execute()
        val pageView = PageView(screenName, spaceId)
        pageViewService.send(pageView)
    }

    // Starts a fresh logging space and hands it to every sender.
    fun switchSpace () {
        // For each sender the new builder is set before it sends, flushes or prepares, so the
        // output lands in the new space.
        val newSpaceInfo = CustomLogBuilder(spaceId)
        spotLogger.setSender(newSpaceInfo)
        spotLogger.sendSpots()

        tabSender.sender = newSpaceInfo
        tabSender.flush()

        listSender.setBuilder(newSpaceInfo)
        listSender.prepare()
        spaceInfo = newSpaceInfo
    }

    /**
     * Forwards only to the list sender. The tab sender and the spot logger are not touched.
     */
    fun endList() {
        listSender.end()
    }

    fun sendTabPosition(position: Int) {
        tabSender.sendPosition(position)
    }

    fun flushPending() {
        listSender.flush()
    }

    fun sendEvent(eventName: String, map: HashMap<String, String>) {
        spotLogger.sendEvent(eventName, map)
    }
}
