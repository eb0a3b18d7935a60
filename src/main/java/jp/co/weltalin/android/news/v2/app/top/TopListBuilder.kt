/*
 * Keeps the latest sections of the top screen and flattens them into one ordered List<Any>. Each
 * public setter replaces one section and returns a full rebuild from buildItems, so callers need
 * no call order, and sections not yet set stay empty. Topics become either one wide item plus
 * image items or text items only, depending on showOnlyText(), which is read again on every
 * rebuild. Marker singletons are inserted at fixed positions.
 */
package jp.co.weltalin.android.news.v2.app.top

import app.notification.showOnlyText
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmptyHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.TextTopicItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import jp.co.weltalin.android.news.v2.app.top.viewholder.TopicsItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.WideTopicItem
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFifth
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFirst
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFourth
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.Timeline
import jp.co.weltalin.android.news.v2.domain.Topics

/**
 * Utility class for building the top items list.
 */
class TopListBuilder() {
    /**
     * Spliced verbatim right after spots; together with spots, it decides whether
     * EmptySingletonFourth appears.
     */
    private var utility: List<Any> = emptyList()
    private var spots: List<SpotItem> = emptyList()
    private var topics: List<Topics> = emptyList()
    private var timeline: List<Timeline> = emptyList()
    /**
     * Holds at most one error. Every timeline setter assigns this, the loading list and the
     * timeline together, so at most one of the three is non-empty.
     */
    private var timelineFooterError: List<TimelineFooterError> = emptyList()
    private var timelineFooterLoading: List<EmptyHolder> = emptyList()
    private var middleModule: List<Any> = emptyList()

    /**
     * Topics and the timeline do not count, so a builder holding only topics reports false.
     */
    fun hasContent(): Boolean = utility.isNotEmpty() || spots.isNotEmpty() || middleModule.isNotEmpty()

    /**
     * With only spots = [s] set, this yields [EmptySingletonFifth, s, EmptySingletonFirst]. When
     * middleModule is non-empty, EmptySingletonFirst appears twice: once before the module and
     * once before the timeline.
     */
    private fun buildItems(): List<Any> {
        return listOf<Any>(EmptySingletonFifth) +
            spots +
            utility +
            createEmptyStateItems() + // after utilities and before any other data
            createWideTopicItems() +
            createImageTopicItems() +
            createTextTopicItems() +
            createMiddleModuleItems() +
            middleModule + // MiddleModule before the timeline
            EmptySingletonFirst +
            timeline +
            timelineFooterLoading +
            timelineFooterError
    }

    /**
     * EmptyState creation depends on utility and spots, and wide topics.
     * @return
     * - when a wide topic exists and there are neither spots nor utilities: a list with the single EmptySingletonFourth
     * - otherwise: empty list
     */
    private fun createEmptyStateItems(): List<EmptySingletonFourth> {
        // In text-only mode the wide list is always empty, so the marker never appears then.
        return if (createWideTopicItems().isEmpty()) {
            emptyList<EmptySingletonFourth>()
        } else {
            if (spots.isEmpty() && utility.isEmpty()) {
                listOf(EmptySingletonFourth)
            } else {
                emptyList<EmptySingletonFourth>()
            }
        }
    }

    private fun createImageTopicItems(): List<TopicsItem> {
        // The last flag compares each item, by equality, against the final element of all topics,
        // including wide ones. Because topics.last() runs only inside map, an empty topics list is
        // safe.
        return if (showOnlyText()) {
            emptyList<TopicsItem>()
        } else {
            topics
                // wide topics are listed separately
                .filter { !it.canWideTopics }
                .map { TopicsItem.create(it, topics.last() == it) }
        }
    }

    private fun createTextTopicItems(): List<TextTopicItem> {
        return if (!showOnlyText()) {
            emptyList<TextTopicItem>()
        } else {
            // Text mode lists every topic, wide ones included, with the same equality-based last
            // flag.
            topics.map {TextTopicItem(it, topics.last() == it)}
        }
    }


    private fun createMiddleModuleItems(): List<EmptySingletonFirst> {
        return if (middleModule.isNotEmpty()) {
            listOf(EmptySingletonFirst)
        } else {
            emptyList<EmptySingletonFirst>()
        }
    }

    private fun createWideTopicItems(): List<WideTopicItem> {
        return if (showOnlyText()) {
            emptyList<WideTopicItem>()
        } else {
            // Wide topics after the first are dropped here and are also filtered out of the image
            // list, so in image mode they are not shown at all.
            topics
                // only the first wide topic is shown
                .filter { it.canWideTopics }
                .map { WideTopicItem.create(it) }
                .firstOrNull()
                .let { if (it != null) listOf(it) else emptyList() }
        }
    }

    fun setTopics(topicsList: List<Topics>): List<Any> {
        // The list is stored as given, without copying.
        topics = topicsList
        return buildItems()
    }

    fun setSpots(spot: List<SpotItem>): List<Any> {
        spots = spot
        return buildItems()
    }

    fun setUtility(utility: List<Any>): List<Any> {
        this.utility = utility
        return buildItems()
    }

    fun setTimeline(timelineList: List<Timeline>): List<Any> {
        timeline = timelineList
        // A new timeline clears both footers, even when timelineList is empty.
        timelineFooterError = emptyList()
        timelineFooterLoading = emptyList()
        return buildItems()
    }

    fun showTimelineLoading(): List<Any> {
        // Loading replaces any existing timeline instead of appending a footer below it.
        timeline = emptyList()
        timelineFooterError = emptyList()
        timelineFooterLoading = listOf(EmptyHolder())
        return buildItems()
    }

    fun showError(error: TimelineFooterError): List<Any> {
        // An error likewise discards the timeline and the loading holder, leaving only the footer.
        timeline = emptyList()
        timelineFooterError = listOf(error)
        timelineFooterLoading = emptyList()
        return buildItems()
    }
}
