/*
 * Sends timeline view and click logs through a CustomLogBuilder given by setSender; while the
 * sender is null, every send is skipped. setData builds a single TimelineChooser from the list,
 * with a callback into sendFeedLogs, and stores the experiment whose ids go into the view log.
 * selectItem and cancelChooser only forward to that chooser, so they do nothing before setData.
 */
package jp.co.weltalin.android.news.v2.app.customlogger.module

import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.v2.domain.Timeline

/**
 * タイムラインのリンクデータのログ送信処理を定義する
 */
class TimelineLogger(
        private val contentType: String,
        private val pageType: String
    ) {

    private var sender: CustomLogBuilder? = null
    private var miffy: Timeline.TimelineExperiment? = null
    private var chooser: TimelineChooser? = null

    private fun sendFeedLogs(list: List<Timeline>) {

        // Items with an empty slk are dropped, but each link keeps its own index, so the positions
        // can have gaps. For example, items with slk at indexes 0 and 2 yield links at 0 and 2
        // only.
        val eligible = ArrayList<Timeline>()
        for (one in list) {
            // slkを持つものだけリンクに含める
            if (one.slk.isNotEmpty()) {
                eligible.add(one)
            }
        }

        var creator = EmergencyLinkCreator("feed")
        eligible.forEach {
            creator = creator.addLinkWithParams(it.slk, it.index)
        }

        val linkData = CustomLogList<CustomLogMap>()
        linkData.add(creator.get())

        sender?.apply {
            initDefaults()?.
                setVtGripId(miffy?.experimentId)?.
                setVTestId(miffy?.bucketId)?.
                setPageType(pageType)?.
                setContentType(contentType)?.
                withLinkData(linkData)?.
                sendViewAsync()
        }
    }

    /**
     * データを設定し初期化をするのみ
     */
    fun setData(miffy: Timeline.TimelineExperiment?, list: List<Timeline>) {
        // Only the first call takes effect; any later list and miffy are ignored.
        if (chooser != null) return

        chooser =
            TimelineChooser(list) {
                sendFeedLogs(it)
            }
        // Assigned after the chooser is built; sendFeedLogs reads this field whenever it runs.
        this.miffy = miffy
    }

    /**
     * chooserの処理をキャンセルする
     */
    fun cancelChooser() = chooser?.cancel()

    /**
     * senderをセットをする
     */
    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }

    /**
     * 選択されたタイムライン項目を設定する。
     */
    fun selectItem(index: Int) = chooser?.select(index)

    /**
     * クリックされたタイムライン項目をログに送る。
     */
    fun logItem(item: Timeline) {

        // slkを持つものだけ送信する
        if (item.slk.isEmpty()) {
            return
        }

        // Uses the same "feed" module and item index as the view log's links.
        sender?.sendClickRaw("feed", item.slk, item.index)
    }
}
