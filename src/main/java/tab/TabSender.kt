package tab

import android.text.TextUtils
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap

/**
 * Logs the prefecture page's two area tabs: their view (links "tab" 1 and 2) and a tap on one.
 * Nothing is sent until [sender] is given the page's log builder.
 */
class TabSender(private val contentType: String) {

    /** The page's log builder; null stops all logging from this sender. */
    var sender: CustomLogBuilder? = null

    private var areaCode: String = NO_SETTING_CODE

    fun setAreaCode(areaCode: String) {
        this.areaCode = if (TextUtils.isEmpty(areaCode)) NO_SETTING_CODE else areaCode
    }

    /** Sends the view of the tabs under the current [sender]. */
    fun flush() {
        val builder = sender ?: return
        val links = CustomLogList<CustomLogMap>()
        links.add(EmergencyLinkCreator(MODULE).addLinkRange(LINK, 1, TAB_COUNT).get())
        // The builder is shared with the page's other senders, so its fields are set afresh.
        builder.initDefaults()
        builder.setPageType("list")
        builder.setContentType(contentType)
        builder.setCategoryPath(areaCode)
        builder.withLinkData(links)
        builder.sendViewAsync()
    }

    /** [position] is the 0-based tab position; the log counts from 1 like the view's links. */
    fun sendPosition(position: Int) {
        sender?.sendClickRaw(MODULE, LINK, position + 1)
    }

    private companion object {
        const val MODULE = "tab"
        const val LINK = "tab"
        const val TAB_COUNT = 2
        const val NO_SETTING_CODE = "00000"
    }
}
