/*
 * Builds the topic link data for a view log and sends per-topic click logs, both through an
 * optional CustomLogBuilder. The module name is fixed at construction from the list setting:
 * "topi_img" for value 1, otherwise "topi_ttl". setTopicLogs must run before sendTopicsLog, or the
 * view log is skipped.
 */
package jp.co.weltalin.android.news.v2.app.customlogger.module

import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import appcontext.AppContextHolder
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.libs.settings.model.ListSettings
import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.Topics

/**
 * topicsのリンクデータを繋ぐ処理を定義する
 */
internal class TopicsLogger(
    private val contentType: String,
    private val pageType: String,
    articleSetting: Int = ListSettings(AppContextHolder.getContext()).value
) {

    // articleSettingに応じてモジュール名を切り替える
    private val moduleName = if (articleSetting == 1) "topi_img" else "topi_ttl"

    private var sender: CustomLogBuilder? = null
    /**
     * Starts empty, so sendTopicsLog returns early. After setTopicLogs it always holds one entry,
     * even when the topics list is empty.
     */
    private var list = CustomLogList<CustomLogMap>()

    fun sendItemLog(item: TimelineTopic) {
        if (item.customParams.isEmpty()) {
            // Both the module and link arguments are moduleName; custom params go to the overload
            // only when present.
            sender?.sendClickRaw(moduleName, moduleName, item.index)
        } else {
            sender?.sendClickRaw(moduleName, moduleName, item.index, item.customParams)
        }
    }

    fun sendTopicsLog(topicsList: List<Topics> = emptyList()) {
        if (list.size == 0) {
            return
        }

        // The first topic that has the key supplies the value. With an empty topicsList, both ids
        // stay null.
        val grpId = topicsList.find { it.customParams.containsKey("vtgrpid") }
            ?.customParams?.get("vtgrpid") as String?

        val testId = topicsList.find { it.customParams.containsKey("vtestid") }
            ?.customParams?.get("vtestid") as String?

        sender?.apply {
            initDefaults()?.
                setVTestId(testId)?.
                setVtGripId(grpId)?.
                setPageType(pageType)?.
                setContentType(contentType)?.
                withLinkData(list)?.
                sendViewAsync()
        }
    }

    /**
     * ログオブジェクトが準備される。
     */
    fun setTopicLogs(list: List<Topics>) {
        var creator = EmergencyLinkCreator(moduleName)
        list.forEach {
            // Each link's position is the topic's priority, not its index in the list.
            creator = creator.addLinkWithParams(moduleName, it.priority, it.customParams)
        }

        this.list = CustomLogList<CustomLogMap>().apply {
            add(creator.get())
        }
    }

    /**
     * senderをセットをする
     */
    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }
}
