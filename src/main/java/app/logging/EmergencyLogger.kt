/*
 * Collects emergency info links and sends them as one view log through an optional sender, and
 * logs clicks on member or cancel items. Until setSender gets a non-null sender, flush and logItem
 * do nothing.
 */
package app.logging

import emergency.EmergencyInfo
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmergencyItems

class EmergencyLogger(private val contentType: String, private val pageType: String) {

    private var sender: CustomLogBuilder? = null
    private var logList: CustomLogList<CustomLogMap> = CustomLogList()

    fun logItem(item: Any) {
        // Any other item maps to null and sends no click.
        val key = when (item) {
            is EmergencyItems.MemberEvent -> "mem"
            is EmergencyItems.CancelEvent -> "cancel"
            else -> null
        }
        key?.let {
            sender?.sendClickRaw("emg", it)
        }
    }

    fun flush() {
        // The list is empty only before the first buildLogs; afterwards it holds one module even
        // if no entry added links.
        if (logList.size == 0) return

        sender?.let {
            it.initDefaults()
                ?.setPageType(pageType)
                ?.setContentType(contentType)
                ?.withLinkData(logList)
                ?.sendViewAsync()
        }
    }

    fun buildLogs(items: List<EmergencyInfo>) {
        val builder = EmergencyLinkCreator("emg")
        `for`@ for (item in items) {
            // Entries without any content produce no links.
            if (item.title == null && item.message == null && item.url == null) continue@`for`
            // Each entry with content adds a mem and a cancel link at position 0, so two such
            // entries add four links.
            builder.addLinks("mem").addLinks("cancel")
        }
        // Replaces the previous list instead of appending to it.
        logList = CustomLogList<CustomLogMap>().also {
            it.add(builder.get())
        }
    }

    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }
}
