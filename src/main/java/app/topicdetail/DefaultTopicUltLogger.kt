/*
 * Builds one web_mod link entry per topic ULT, then sends them all in a single view log for the
 * topic detail page, adding ui id, referrer and content id only when non-empty.
 */
package app.topicdetail

import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.v2.domain.TopicsDetail

class DefaultTopicUltLogger : TopicUltLogger {
    override fun logUlts(sender: CustomLogBuilder?, ultList: List<TopicsDetail.Ult>, parameter: TopicUltParameter) {
        val pageType = "detail"

        val linkList = CustomLogList<CustomLogMap>()
        ultList.forEach { ult ->
            // SLKを組み立て
            val linkCreator = EmergencyLinkCreator("web_mod")
            linkCreator.addLinks(ult.slk)

            linkList.add(linkCreator.get())
        }

        // The list is built first, but an empty input returns here, so no log without links is
        // sent.
        if (ultList.isEmpty()) {
            return
        }

        // Chained with safe calls, so a null sender makes logBuilder null and every later step
        // does nothing.
        val logBuilder = sender?.initDefaults()
            ?.setPageType(pageType)
            ?.setCtsId(parameter.ctsId)
            ?.setArticleId(parameter.articleId)
            ?.setMid(parameter.mid)
            ?.setContentType("topics")
            ?.setVtGripId("detail")
            ?.setNonePv(true)
            ?.withLinkData(linkList)

        // Empty strings count as absent and are skipped.
        if (parameter.uiId.isNotEmpty()) {
            logBuilder?.setUiId(parameter.uiId)
        }
        if (parameter.referrer.isNotEmpty()) {
            logBuilder?.setReferrer(parameter.referrer)
        }
        if (parameter.contentId.isNotEmpty()) {
            logBuilder?.setContentId(parameter.contentId)
        }

        logBuilder?.sendViewAsync()
    }
}
