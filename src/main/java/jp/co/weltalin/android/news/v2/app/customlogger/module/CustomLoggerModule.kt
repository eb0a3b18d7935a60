package jp.co.weltalin.android.news.v2.app.customlogger.module

import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap

/**
 * Logs the screen's navigation module (its "back" link): one view log listing the link, and a click
 * log when the user leaves with back. Nothing is sent until [setSender] supplies a builder; the
 * optional ids are attached only when set.
 */
class CustomLoggerModule(private val pageName: String, private val screenName: String) {
    private var sectionId: String? = null
    private var lineId: String? = null
    private var testId: String? = null
    private var sender: CustomLogBuilder? = null

    fun setSectionId(sectionId: String?) {
        this.sectionId = sectionId
    }

    fun setLineId(lineId: String?) {
        this.lineId = lineId
    }

    fun setTestId(testId: String?) {
        this.testId = testId
    }

    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }

    private fun params(): HashMap<String, String> = HashMap<String, String>().apply {
        testId?.let { put("vtestid", it) }
    }

    fun logView() {
        val sender = sender ?: return
        val links = CustomLogList<CustomLogMap>()
        links.add(EmergencyLinkCreator(MODULE).addLinkWithParams(LINK_BACK, 0, params()).get())
        sender.initDefaults()
            .setContentType(pageName)
            .setPageType(screenName)
            .withLinkData(links)
        sectionId?.let { sender.setContentId(it) }
        lineId?.let { sender.setArticleId(it) }
        testId?.let { sender.setVTestId(it) }
        sender.sendViewAsync()
    }

    /** The user left the screen with back. */
    fun logClick() {
        sender?.sendClickWithData(MODULE, LINK_BACK, 0, params())
    }

    /** Same click as [logClick], as the reply screen names it. */
    fun logAction() = logClick()

    private companion object {
        const val MODULE = "navi"
        const val LINK_BACK = "back"
    }
}
