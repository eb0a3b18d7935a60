package jp.co.weltalin.android.news.v2.app.prefecture

import android.text.TextUtils
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap

/**
 * Logs the page shown while the user is not logged in: its view with the login button and a tap on
 * it. Nothing is sent until [setSender] supplies the page's log builder.
 */
class NoLoginSender(private val contentType: String) {

    private var sender: CustomLogBuilder? = null
    private var areaCode: String = NO_SETTING_CODE

    fun setAreaCode(areaCode: String) {
        this.areaCode = if (TextUtils.isEmpty(areaCode)) NO_SETTING_CODE else areaCode
    }

    /** Passing null stops all logging from this sender. */
    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }

    /** Sends the page's view with its login link. */
    fun startSession() {
        val builder = sender ?: return
        val links = CustomLogList<CustomLogMap>()
        links.add(EmergencyLinkCreator(MODULE).addLinks(LINK_LOGIN).get())
        builder.initDefaults()
        builder.setPageType("list")
        builder.setContentType(contentType)
        builder.setCategoryPath(areaCode)
        builder.withLinkData(links)
        builder.sendViewAsync()
    }

    fun sendNoLogin() {
        sender?.sendClickRaw(MODULE, LINK_LOGIN)
    }

    /** The page was shown again (e.g. after a login attempt): its view is sent once more. */
    fun refresh() {
        startSession()
    }

    private companion object {
        const val MODULE = "nologin"
        const val LINK_LOGIN = "login"
        const val NO_SETTING_CODE = "00000"
    }
}
