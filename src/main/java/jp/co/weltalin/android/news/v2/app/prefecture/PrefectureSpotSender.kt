/*
 * Routes logging for a prefecture list screen to optional per-module senders plus a required
 * SpotLogger, all wired for one screen configuration by the companion factories. Callers feed item
 * lists through sendItems and user events through dispatchEvent, and keep every sender's area code
 * in step through setAreaCode. startPvSession flushes impressions by handing one shared
 * CustomLogBuilder, tagged with spaceId, to each configured sender before it sends. A null sender
 * turns the matching calls into no-ops, and sendPageView records the page view separately through
 * pvSender and pageViewService.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.text.TextUtils
import java.util.HashMap
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.SpotItem
import app.logging.Action
import app.logging.CustomLogBuilder
import spot.SpotLogger
import tab.TabSender
import jp.co.weltalin.android.news.v2.app.prefecture.ClickEvents

/**
 * timelineSender is the only var because reset drops it; the other senders stay fixed for the
 * instance's lifetime.
 */
class PrefectureSpotSender(
    private val spaceId: String,
    private val screenName: ScreenName,
    private var timelineSender: PrefectureTimelineSender?,
    private val noSettingAreaSender: NoSettingAreaSender?,
    private val noLoginSender: NoLoginSender?,
    private val tabSender: TabSender?,
    private val spotLogger: SpotLogger,
    private val pvSender: Action,
    private val pageViewService: PageViewService = DefaultPageViewService(),
) {

    companion object Factory {

        /**
         * First-unset configuration with timeline and no-setting-area senders but no tab or
         * no-login sender; listSettings only picks the timeline module name, and the same id goes
         * to both spaceId and HierarchyAction.
         */
        fun create(listSettings: Int): PrefectureSpotSender {
            return PrefectureSpotSender(
                spaceId = "2080435080",
                screenName = ScreenName.LIST_PREFECTURE_FIRST_UNSET,
                timelineSender = PrefectureTimelineSender(
                    listSettings = listSettings,
                    contentType = "pref1",
                ),
                noSettingAreaSender = NoSettingAreaSender(
                    contentType = "pref1",
                ),
                noLoginSender = null,
                tabSender = null,
                spotLogger = SpotLogger(
                    contentType = "pref1"
                ),
                pvSender = Action.HierarchyAction("2080435080"),
            )
        }

        /**
         * Second-unset configuration with no-setting-area and tab senders only, so item clicks and
         * timeline login clicks are ignored.
         */
        fun createSecondUnset(): PrefectureSpotSender {
            return PrefectureSpotSender(
                spaceId = "2080435081",
                screenName = ScreenName.LIST_PREFECTURE_SECOND_UNSET,
                timelineSender = null,
                noSettingAreaSender = NoSettingAreaSender(
                    contentType = "pref2"
                ),
                noLoginSender = null,
                tabSender = TabSender(
                    contentType = "pref2",
                ),
                spotLogger = SpotLogger("pref2"),
                pvSender = Action.HierarchyAction("2080435081"),
            )
        }

        /**
         * Not-logged-in configuration with no-login and tab senders only; among the three
         * factories, only this one makes refreshNoLogin return non-null.
         */
        fun createSecondNotLogin(): PrefectureSpotSender {
            return PrefectureSpotSender(
                spaceId = "2080435082",
                screenName = ScreenName.LIST_PREFECTURE_SECOND_NOT_LOGIN,
                timelineSender = null,
                noSettingAreaSender = null,
                noLoginSender = NoLoginSender("pref2"),
                tabSender = TabSender(
                    contentType = "pref2"
                ),
                spotLogger = SpotLogger("pref2"),
                pvSender = Action.HierarchyAction("2080435082"),
            )
        }
    }

    fun sendItems(list: List<Any>) {
        if (list.isEmpty()) return
        // The first element picks the branch for the whole list, so callers pass lists of one item
        // type; lists of any other type are dropped, and ListViewItemData pages are also dropped
        // when there is no timeline sender.
        when (list[0]) {
            is SpotItem -> spotLogger.setSpotList(list.map { spotItem -> (spotItem as SpotItem).ultData })
            is ListViewItemData -> timelineSender?.addPage(list as List<ListViewItemData>)
        }
    }

    fun dispatchEvent(data: Any) {
        when (data) {
            is SpotItem -> spotLogger.logPosition(data.index)

            is ClickEvents.ItemClickEvent -> timelineSender?.sendItemClick(data.item)
            is ClickEvents.LoginEvent -> {
                // A login click is credited to the module it came from: the timeline's
                // location-setting link or the no-setting-area link.
                when (data.action) {
                    is ClickEvents.LoginEvent.LoginAction.TimelineAction -> timelineSender?.sendLocSetClick()
                    is ClickEvents.LoginEvent.LoginAction.NoSettingAreaAction -> noSettingAreaSender?.sendLink()
                }
            }
            is ClickEvents.NoSettingAreaEvent -> noSettingAreaSender?.sendClick()
            is ClickEvents.NoLoginEvent -> noLoginSender?.sendNoLogin()
            is ClickEvents.TabEvent -> tabSender?.sendPosition(data.tab)
        }
    }

    fun reset() {
        // This runs before timelineSender is cleared, so the timeline sender also gets the default
        // code; afterwards timeline pages, clicks and startPvSession skip it.
        setAreaCode("00000")
        timelineSender = null
    }

    fun sendPageView() {
        pvSender.execute()
        val pageView = PageView(
            screenName = screenName,
            spaceId = spaceId,
        )
        pageViewService.send(pageView)
    }

    fun setAreaCode(areaCode: String) {
        // Null or empty codes fall back to the same default that reset uses, so no sender gets a
        // blank category path.
        val code = if (TextUtils.isEmpty(areaCode)) "00000" else areaCode
        timelineSender?.areaCode = code
        noSettingAreaSender?.setAreaCode(code)
        noLoginSender?.setAreaCode(code)
        tabSender?.setAreaCode(code)
        spotLogger.setAreaCode(code)
    }

    fun startPvSession() {
        // One builder is shared by every sender in this session, and each gets it through
        // setSender before sending, since the timeline sender's sends do nothing while its sender
        // is null.
        val builder = CustomLogBuilder(spaceId)
        timelineSender?.let { sender ->
            sender.setSender(builder)
            sender.forEachPage()
            sender.sendLocSetLink()
        }
        noSettingAreaSender?.let { sender ->
            sender.setSender(builder)
            sender.sendPageView()
        }
        noLoginSender?.let { sender ->
            sender.setSender(builder)
            sender.startSession()
        }
        tabSender?.let { sender ->
            sender.sender = builder
            sender.flush()
        }
        spotLogger.apply {
            setSender(builder)
            sendSpots()
        }
    }

    fun refreshNoLogin(): Unit? {
        // Null means this configuration has no no-login sender, as with create and
        // createSecondUnset.
        return noLoginSender?.refresh()
    }

    fun logEvent(eventName: String, map: HashMap<String, String>) {
        // Custom events always go through spotLogger, whichever other senders are configured.
        spotLogger.sendEvent(eventName, map)
    }
}
