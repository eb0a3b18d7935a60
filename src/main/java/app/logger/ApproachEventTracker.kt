/*
 * Sends the top screen's view and click logs through a set of section loggers that all share the
 * page log builder held by customLogger. While that builder is null, onItemsBound keeps emergency,
 * spot and utility data in their loggers, and clicks are dropped. Once a builder exists,
 * sendListBeacons attaches it to each section logger and flushes them. onItemClick and
 * onItemsBound choose a logger from the runtime type of the item, or of the first list element.
 * Some clicks also go to the analytics sender, and shownTrendLinks keeps trend links from getting
 * a second view beacon in onItemsBound.
 */
package app.logger

import app.logging.AdItem
import app.logging.CustomLogBuilder
import app.logging.EmergencyLogger
import app.logging.LogData
import app.logging.TimelineLogger
import app.logging.TopicsLogger
import app.logging.ViewBeaconSender
import app.live.LiveLogger
import app.utility.UtilityLogger
import emergency.EmergencyInfo
import jp.co.weltalin.android.news.v2.app.customlogger.module.ArticleLogger
import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLogger2
import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLoggerModule
import jp.co.weltalin.android.news.v2.app.customlogger.module.ModuleLogger
import jp.co.weltalin.android.news.v2.app.top.viewholder.AdEvent2
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmergencyItems
import jp.co.weltalin.android.news.v2.app.top.viewholder.TrendWordItem
import jp.co.weltalin.android.news.v2.app.yahooanalytics.YahooAnalyticsSender
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.MissedTopic
import jp.co.weltalin.android.news.v2.domain.NewsPaperLink
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.TimelineEntry
import jp.co.weltalin.android.news.v2.domain.Timeline
import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.TopLive
import jp.co.weltalin.android.news.v2.domain.TopUtility
import jp.co.weltalin.android.news.v2.domain.TrendTopic

/**
 * トップ画面のイベントログ送信を担当する [ApproachEventTracker]
 *
 * @param viewBeaconSender View ビーコン送信を担当するクラス
 * @param yahooAnalyticsSender Yahoo Analytics への送信を担当するクラス
 */
class ApproachEventTracker(
    private val viewBeaconSender: ViewBeaconSender = ViewBeaconSender.Default(),
    private val yahooAnalyticsSender: YahooAnalyticsSender = YahooAnalyticsSender.Default(),
) {

    /**
     * Used as the category for most section loggers and as the slk of trend view beacons.
     * timelineLogger gets only "list".
     */
    val shortCategory: String = "top"
    private val customLogger = CustomLogger2(shortCategory)
    private val listLogger = EmergencyLogger(shortCategory, "list")
    private val utilityLogger = UtilityLogger(shortCategory)
    private val liveLogger = LiveLogger(shortCategory)
    private val timelineLogger = TimelineLogger("list")
    private val campaignLogger = ModuleLogger(shortCategory, "list")
    private val articleLogger = ArticleLogger(shortCategory, "list")
    private val topicsLogger = TopicsLogger(shortCategory, "list")
    private val trendLogger = CustomLoggerModule(shortCategory, "list")

    /**
     * Every event goes to the LIST_TOP screen with action "click" and value 0. For example,
     * logDislikeClick sends category "top_like_dislike_click" with label "dislike_click".
     */
    private fun sendClick(name: String, category: String) {
        yahooAnalyticsSender.sendEvent(
            ScreenName.LIST_TOP.value,
            category,
            "click",
            name,
            0,
        )
    }

    /**
     * Matched with equals and only added to in this class, so it grows by one entry for each
     * distinct trend link bound while a builder exists.
     */
    private val shownTrendLinks: MutableList<TrendWordItem.Link> = mutableListOf()

    /**
     * flushFeed runs before the builder check, so it happens even when no page builder is
     * available yet.
     */
    fun sendListBeacons() {
        customLogger.flushFeed()

        val builder = customLogger.getBuilder() ?: return

        // Attaching the builder before each flush lets data stored while the builder was null go
        // out now.
        listLogger.setSender(builder)
        listLogger.flush()
        utilityLogger.attach(builder)
        utilityLogger.flush()
        liveLogger.attach(builder)
        liveLogger.flush()
        timelineLogger.attach(builder)
        timelineLogger.flush()
        // campaignLogger and articleLogger only receive the builder here. Campaign entries are
        // flushed when onItemsBound gets Campaign items.
        campaignLogger.attach(builder)
        articleLogger.attach(builder)
        topicsLogger.attach(builder)
        topicsLogger.flush()
        trendLogger.attach(builder)
        trendLogger.flush()

        // The whole list is sent each time, so links already viewed are sent again with the
        // current builder.
        if (shownTrendLinks.isNotEmpty()) {
            viewBeaconSender.sendList(builder, sec = "list", slk = shortCategory, items = shownTrendLinks)
        }
    }

    fun onItemClick(item: Any) {
        // Clicks that arrive before a page builder exists are not logged or kept.
        if (getCurrentPage() == null) return
        val builder = customLogger.getBuilder()
        // The first matching branch wins. Types with no branch go to customLogger.logItem.
        when (item) {
            is EmergencyItems -> {
                listLogger.logItem(item)
            }
            is NewsPaperLink.Click -> {
                utilityLogger.sendNewsPaperClick()
            }
            is NewsPaperLink.View -> {
                utilityLogger.sendNewsPaperView()
            }
            is Timeline -> {
                // A timeline click makes one tracker call and two analytics events,
                // "click_timeline_list"/"timeline_list" and "tl_click"/"top_like_tl_click".
                // OriginalEntry does the same below.
                timelineLogger.sendClick(item)
                sendClick("click_timeline_list", "timeline_list")
                sendClick("tl_click", "top_like_tl_click")
            }
            is TrendWordItem.Link -> {
                viewBeaconSender.sendItemClick(builder = builder, slk = item)
            }
            is TimelineTopic -> {
                customLogger.logItem(item)
                sendClick("click_topics_list", "topics_list")
            }
            is TrendTopic -> {
                topicsLogger.logTopic(item)
            }
            is Campaign -> {
                campaignLogger.logCampaign(item)
            }
            is TimelineEntry.OriginalEntry -> {
                // ログを送信
                val timeline = item.data
                // The entry's data gives both the slk and the timeline object that is logged.
                timelineLogger.sendOriginal(
                    timeline.slk,
                    timeline,
                )
                sendClick("click_timeline_list", "timeline_list")
                sendClick("tl_click", "top_like_tl_click")
            }
            is TimelineEntry.CustomEntry -> {
                // CustomEntry and CustomAltEntry are handled the same way and send no analytics
                // event.
                timelineLogger.sendCustom(
                    item.slk,
                    item.customParams,
                )
            }
            is TimelineEntry.CustomAltEntry -> {
                timelineLogger.sendCustom(
                    item.slk,
                    item.customParams,
                )
            }
            is SecSlkParams.DeviceBackParams -> {
                // Matches the single DeviceBackParams object declared at the bottom of this class.
                trendLogger.sendDeviceBack()
            }

            is AdEvent2.Item -> {
                timelineLogger.sendClick(item.timeline)
            }

            else -> {
                customLogger.logItem(item)
            }
        }
    }

    /**
     * The first element's type decides how the whole list is handled, so lists are treated as
     * holding one kind. miffy is used only in the fallback branch.
     */
    fun onItemsBound(items: List<Any>, miffy: Timeline.TimelineExperiment?) {
        // ページ情報が未取得の間は、表示データを各ロガーに保持しておく
        if (getCurrentPage() == null && items.isNotEmpty()) {
            // Only emergency, spot and utility lists are kept while the builder is null. Other
            // kinds bound in that state are not logged.
            when (items[0]) {
                is EmergencyInfo -> {
                    // 緊急情報
                    listLogger.buildLogs(items)
                }
                is SpotItem -> {
                    customLogger.logSpotList(items)
                }
                is TopUtility -> {
                    val utility = items[0] as TopUtility
                    utilityLogger.setArea(utility.area)
                    utilityLogger.setNewsPaperType(utility.getNewsPaperType())
                }
            }
        }

        if (getCurrentPage() == null) return
        if (items.isEmpty()) return
        when (items[0]) {
            is EmergencyInfo -> {
                // 緊急情報
                listLogger.buildLogs(items)
                // With a builder present, emergency logs are built and flushed at once instead of
                // waiting for sendListBeacons.
                listLogger.flush()
            }
            is TopUtility -> {
                val utility = items[0] as TopUtility
                utilityLogger.setArea(utility.area)
                utilityLogger.setNewsPaperType(utility.getNewsPaperType())
                utilityLogger.flush()
            }
            is TopLive -> {
                liveLogger.data = (items[0] as TopLive).data
                liveLogger.flush()
            }
            is Timeline -> {
                // Timeline lists are passed on directly with no flush step here.
                timelineLogger.sendList(items)
            }
            is TrendWordItem.Link -> {
                // Only the first link is checked. For a list [A, B], A can get a view beacon and B
                // is ignored.
                val link = items[0] as TrendWordItem.Link
                if (shownTrendLinks.contains(link).not()) {
                    // view一度きり
                    val builder = customLogger.getBuilder() ?: return
                    viewBeaconSender.sendList(builder, "list", shortCategory, listOf(link))
                    // The link is added only after its beacon is sent, so a link skipped by the
                    // early return can still get a beacon later.
                    shownTrendLinks.add(link)
                }
            }
            is Campaign -> {
                campaignLogger.bindList(items)
                campaignLogger.flush()
            }
            is MissedTopic -> {
                topicsLogger.bindMissed(items)
                topicsLogger.flush()
            }
            else -> {
                // Spot lists bound while a builder exists also end up here, together with the
                // miffy experiment.
                customLogger.bindItems(items, miffy)
            }
        }
    }

    /**
     * A null result is the signal, used throughout, that page log data is not yet available.
     */
    fun getCurrentPage(): CustomLogBuilder? {
        return customLogger.getBuilder()
    }

    fun logData(data: LogData) {
        customLogger.logData(data)
    }

    fun flushPending() {
        customLogger.flushPending()
    }

    fun logTimeline(slk: String, timeline: Timeline, useAsync: Boolean) {
        timelineLogger.sendTimeline(slk, timeline, useAsync)
    }

    fun logTimelineTopLike(slk: String, timeline: Timeline, useAsync: Boolean) {
        timelineLogger.sendTimelineTopLike(slk, timeline, useAsync)
    }

    fun logDislikeClick() {
        sendClick("dislike_click", "top_like_dislike_click")
    }

    /**
     * Gives onItemClick a typed click value with fixed sec and slk. DeviceBackParams uses sec
     * "device" and slk "back".
     */
    sealed class SecSlkParams(
        override val sec: String,
        override val slk: String,
    ) : AdItem {
        object DeviceBackParams : SecSlkParams("device", "back")
    }
}
