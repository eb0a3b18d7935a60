/*
 * Forwards analytics and A/B-test events to Firebase Analytics. Every A/B event carries the
 * config's label as the ab_test_label parameter. It is dropped when that label is null or, in
 * every method but sendTopics, empty. sendClickEvent routes timeline topics and detail comment
 * items to their private senders by runtime type, and those senders also require the matching
 * config subtype. Only sendEvent logs without an A/B label, relying instead on the event's own
 * validate check.
 */
package analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.remoteconfig.RemoteConfigData
import app.remoteconfig.TopicsConfig
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.weltalin.android.news.app.adapter.detail.DetailItems
import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.config.TimelineDisplayComment

class AnalyticsSender(private val analytics: FirebaseAnalytics) {

    /**
     * Sends an event; events that fail [AnalyticsEvent.validate] are skipped.
     */
    fun sendEvent(event: AnalyticsEvent) {
        if (!event.validate()) return
        analytics.logEvent(event.name, event.params())
    }

    fun sendAbTestingEvent(
            eventName: String,
            params: Map<String, String> = HashMap(),
            remoteConfigData: RemoteConfigData? = null
    ) {
        // A missing config or an empty label ends the call before any bundle is built.
        if (remoteConfigData == null) {
            return
        }

        if (remoteConfigData.abTestLabel.isEmpty()) {
            return
        }

        val bundle = Bundle()
        bundle.putString("ab_test_label", remoteConfigData.abTestLabel)

        // Caller params are added after the label, so a params entry keyed "ab_test_label"
        // replaces the config's label.
        if (params.isNotEmpty()) {
            for ((key, value) in params) {
                bundle.putString(key, value)
            }
        }

        analytics.logEvent(eventName, bundle)
    }

    /**
     * Items of any other type, and topics or comments whose config is not the matching subtype,
     * log nothing.
     */
    fun sendClickEvent(item: Any, remoteConfigData: RemoteConfigData? = null) {
        if (item is TimelineTopic) {
            sendTopics(item, remoteConfigData)
        } else if (item is DetailItems.CommentItem) {
            sendTimelineDisplayComment(remoteConfigData)
        }
    }

    private fun sendTopics(timelineTopic: TimelineTopic, abObject: RemoteConfigData?) {
        if (abObject?.abTestLabel == null) {
            return
        }

        val bundle = bundleOf(
                "ab_test_label" to abObject.abTestLabel
        )

        // Every click on a TopicsConfig-backed topic logs the grouped event; a topic with index 8
        // also logs "click_timeline_topics_8".
        if (abObject is TopicsConfig) {
            analytics.logEvent("click_timeline_topics_between_1_and_8", bundle)
            if (timelineTopic.index == 8) {
                analytics.logEvent("click_timeline_topics_${timelineTopic.index}", bundle)
            }
        }
    }

    fun sendViewableEvent(remoteConfigData: RemoteConfigData) {
        if (remoteConfigData.abTestLabel.isEmpty()) {
            return
        }

        val bundle = bundleOf(
                "ab_test_label" to remoteConfigData.abTestLabel
        )
        analytics.logEvent("viewable_timeline", bundle)
    }

    private fun sendTimelineDisplayComment(abObject: RemoteConfigData?) {
        // Returns for a null config as well as a null or empty label.
        if (abObject?.abTestLabel.isNullOrEmpty()) {
            return
        }

        if (abObject is TimelineDisplayComment) {
            val bundle = bundleOf(
                    "ab_test_label" to abObject.abTestLabel
            )
            analytics.logEvent("click_article_detail", bundle)
        }
    }

    fun sendScrollMissedTopicsModule(abTestLabel: String) {
        if (abTestLabel.isEmpty()) {
            return
        }

        val bundle = bundleOf(
                "ab_test_label" to abTestLabel
        )
        analytics.logEvent("scroll_missed_topics", bundle)
    }
}
