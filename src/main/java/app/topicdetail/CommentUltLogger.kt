/*
 * Records ULT logs for a topic's comment area: clicks go out at once through sender, while module
 * impressions are queued by addModuleLogs and sent together by flush. vTestId is read when each
 * log is built, so it should be set before clicks or queuing.
 */
package app.topicdetail

import app.logging.AdItem
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.v2.app.customlogger.CommentModuleUlt
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote

class CommentUltLogger {
    var sender: CustomLogBuilder? = null
    var contentId: String? = null

    /**
     * Filled only by addModuleLogs, one entry per group key, and read by flush.
     */
    private val pendingLogs = CustomLogList<CustomLogMap>()
    var vTestId = ""

    /**
     * コメントのULTをログに追加
     * @param ult ULT情報
     * @param pos ULTのポジション(通し番号)
     */
    fun logUlt(ult: AdItem, pos: Int) {
        val params = hashMapOf<String, String>("vtestid" to vTestId)
        // Sent immediately rather than queued; with a null sender the click is dropped.
        sender?.sendClickRaw(ult.sec, ult.slk, pos, params)
    }

    /**
     * コメントの賛成・反対ボタンのULTをログに追加
     * @param ult ULT情報
     * @param data コメント本体(投票数)
     * @param pos ULTのポジション(通し番号)
     */
    fun logVoteUlt(ult: AdItem, data: CommentVote, pos: Int) {
        val params = hashMapOf<String, String>(
            "cmt_id" to data.id,
            "vtestid" to vTestId
        )
        sender?.sendClickRaw(ult.sec, ult.slk, pos, params)
    }

    /**
     * ログを送信
     */
    fun flush() {
        // With nothing queued, no view log is sent, even when contentId or vTestId are set.
        if (pendingLogs.size == 0) {
            return
        }

        sender?.initDefaults()
            ?.setPageType("detail")
            ?.setContentType("topics")
            ?.withLinkData(pendingLogs)
        // Content id and vTestId are attached only when present, so empty values are left out.
        if (!contentId.isNullOrEmpty()) {
            sender?.setContentId(contentId)
        }
        if (vTestId.isNotBlank()) {
            sender?.setVTestId(vTestId)
        }
        sender?.sendViewAsync()

    }

    /**
     * コメントモジュールのULTのログをキューに追加
     * @param dataList コメントモジュールのリスト
     */
    fun addModuleLogs(dataList: List<CommentModule>) {
        val showResult = CommentModuleUlt.toItems(dataList)
        val showLogs: Map<String, List<CommentModuleUlt.SlkItem>> = CommentModuleUlt.groupByKey(showResult)
        for ((key, value) in showLogs) {
            val showCreator = EmergencyLinkCreator(key)
            // vtestidパラメータはすべてのULTに付与
            val params = hashMapOf<String, String>("vtestid" to vTestId)
            for (slkItem in value) {
                // Map plus lets the right side win, so the shared vtestid replaces any vtestid the
                // item already carries.
                showCreator.addLinkWithParams(slkItem.slk, slkItem.index, slkItem.params + params)
            }
            pendingLogs.add(showCreator.get())
        }
    }
}
