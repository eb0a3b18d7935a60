/*
 * Collects link data for a detail page and sends it as one view log through a CustomLogBuilder
 * that must be supplied by setSender.
 */
package app.logging

import androidx.compose.runtime.internal.StabilityInferred
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.app.adapter.detail.DetailLinkData
import jp.co.weltalin.android.news.app.adapter.detail.DetailLinkItem

/**
 * SLINKログ送信クラス
 */
@StabilityInferred(parameters = 0)
class SlinkLogger(
    private val contentType: String,
    private val pageType: String,
    private val contentId: String
) {
    /**
     * Stays null until setSender is called; every use is a safe call, so without a sender addText
     * and flush send nothing.
     */
    private var sender: CustomLogBuilder? = null

    private var items: CustomLogList<CustomLogMap> = CustomLogList()

    /**
     * テキスト情報を追加
     */
    fun addText(data: DetailLinkItem) {
        sender?.addLink("slink", "text", data.getText())
    }

    /**
     * アイテム情報を追加
     */
    fun addItems(data: DetailLinkData) {
        val creator = EmergencyLinkCreator("slink")
        for (item in data.getItems()) {
            creator.addLink("text", item.getText())
        }
        // Each addItems call adds one map holding the text of every item in the data, all under
        // the slink link.
        val logMap = creator.get()
        items.add(logMap)
    }

    /**
     * 追加済みのリンク情報を送信
     */
    fun flush() {
        // Nothing is sent when no item groups were added.
        if (items.size == 0) {
            return
        }
        sender?.initDefaults()?.setPageType(pageType)?.setContentType(contentType)?.withLinkData(items)
        if (contentId.isNotEmpty()) {
            sender?.setContentId(contentId)
        }
        sender?.sendViewAsync()
    }

    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }
}
