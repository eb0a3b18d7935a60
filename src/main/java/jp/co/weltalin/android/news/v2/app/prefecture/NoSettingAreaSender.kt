package jp.co.weltalin.android.news.v2.app.prefecture

import android.text.TextUtils
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap

/**
 * Logs the page shown while no area is set: its view with the two buttons ("use the current
 * location" and "choose the area") and a tap on each. Nothing is sent until [setSender] supplies
 * the page's log builder.
 */
class NoSettingAreaSender(private val contentType: String) {

    private var sender: CustomLogBuilder? = null
    private var areaCode: String = NO_SETTING_CODE

    fun setAreaCode(areaCode: String) {
        this.areaCode = if (TextUtils.isEmpty(areaCode)) NO_SETTING_CODE else areaCode
    }

    /** Passing null stops all logging from this sender. */
    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }

    fun sendPageView() {
        val builder = sender ?: return
        val links = CustomLogList<CustomLogMap>()
        links.add(EmergencyLinkCreator(MODULE).addLinks(LINK_LOCATION).addLinks(LINK_SELECT_AREA).get())
        builder.initDefaults()
        builder.setPageType("list")
        builder.setContentType(contentType)
        builder.setCategoryPath(areaCode)
        builder.withLinkData(links)
        builder.sendViewAsync()
    }

    /** The "use the current location" button. */
    fun sendClick() {
        sender?.sendClickRaw(MODULE, LINK_LOCATION)
    }

    /** The "choose the area" link. */
    fun sendLink() {
        sender?.sendClickRaw(MODULE, LINK_SELECT_AREA)
    }

    private companion object {
        const val MODULE = "nosetting"
        const val LINK_LOCATION = "loc"
        const val LINK_SELECT_AREA = "set"
        const val NO_SETTING_CODE = "00000"
    }
}
