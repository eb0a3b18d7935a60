/*
 * Fans login, logout, switch, cookie, browser sync and tracking events out to an optional listener
 * and, for the account events, also to a LiveData stream. Each LiveData value is a map whose
 * "event" key names the event, with the event's arguments under further keys. Cookie, browser
 * sync, deep link, token update, selection, start and tracking events reach only the listener, and
 * delete ID success reaches only the LiveData. The listener can be swapped or cleared at any time;
 * with none set, listener calls are skipped.
 */
package jp.co.weltalin.yconnect.sso

import androidx.lifecycle.MutableLiveData
import jp.co.weltalin.yconnect.core.ult.LinkSection
import jp.co.weltalin.yconnect.core.ult.UltItem

internal class SSOLoginEventNotifier(private var listener: SSOLoginListener? = null,
                                     private val liveData: MutableLiveData<Map<String, Any>> = MutableLiveData()) {

    /**
     * Replacing the listener affects only later notifications; passing null silences them while
     * LiveData posts continue.
     */
    fun setListener(listener: SSOLoginListener?) {
        this.listener = listener
    }

    fun getLiveData(): MutableLiveData<Map<String, Any>> = liveData

    fun notifyLoginFailure(loginTypeDetail: SSOLoginTypeDetail) {
        // postValue may be called from any thread and delivers later on the main thread; several
        // posts before delivery collapse into the last one, so observers can miss an event.
        liveData.postValue(mapOf("event" to "onLoginFailure", "login_type_detail" to loginTypeDetail))
        listener?.onLoginFailure(loginTypeDetail)
    }

    fun notifyLogoutFailure() {
        liveData.postValue(mapOf("event" to "onLogoutFailure"))
        listener?.onLogoutFailure()
    }

    fun notifySwitchFailure(error: SwitchAccountError) {
        liveData.postValue(mapOf("event" to "onSwitchFailure", "error" to error))
        listener?.onSwitchFailure(error)
    }

    fun notifyDeleteIdSuccess() {
        liveData.postValue(mapOf("event" to "onDeleteIDSuccess"))
    }

    fun notifyLoginSuccess(loginTypeDetail: SSOLoginTypeDetail) {
        liveData.postValue(mapOf("event" to "onLoginSuccess", "login_type_detail" to loginTypeDetail))
        listener?.onLoginSuccess(loginTypeDetail)
    }

    fun notifyLoginSuccessForWebView(loginTypeDetail: SSOLoginTypeDetail, serviceUrl: String) {
        liveData.postValue(mapOf("event" to "onLoginSuccessForWebView", "login_type_detail" to loginTypeDetail, "service_url" to serviceUrl))
        listener?.onLoginSuccessForWebView(loginTypeDetail, serviceUrl)
    }

    fun notifyLogoutSuccess() {
        liveData.postValue(mapOf("event" to "onLogoutSuccess"))
        listener?.onLogoutSuccess()
    }

    fun notifySwitchSuccess() {
        liveData.postValue(mapOf("event" to "onSwitchSuccess"))
        listener?.onSwitchSuccess()
    }

    fun notifyIssueCookieFailure(error: IssueCookieError) {
        listener?.onIssueCookieFailure(error)
    }

    fun notifyIssueCookieSuccess() {
        listener?.onIssueCookieSuccess()
    }

    fun notifyBrowserSyncFailure(isCanceled: Boolean) {
        listener?.onBrowserSyncFailure(isCanceled)
    }

    fun notifyBrowserSyncSuccess() {
        listener?.onBrowserSyncSuccess()
    }

    fun notifyCancelDeepLinkLogin() {
        listener?.onCancelDeepLinkLogin()
    }

    fun notifyFinishedUpdateToV2Token() {
        listener?.onFinishedUpdateToV2Token()
    }

    fun notifySelectYid(selectedYid: String, src: Boolean): Boolean? {
        // Returns null when no listener is set, so callers get no answer rather than true or
        // false.
        return listener?.onSelectYid(selectedYid, src)
    }

    fun notifyStartLogin() {
        listener?.onStartLogin()
    }

    fun notifyUltClickParameter(sec: String, slk: String, pos: String) {
        listener?.onUltClickParameter(sec, slk, pos)
    }

    fun notifyUltEventParameter(eventName: String, ultParameter: Map<String?, String?>) {
        listener?.onUltEventParameter(eventName, ultParameter)
    }

    fun notifyUltViewParameter(ultParameter: Map<String?, String?>, linkDataList: List<UltItem?>) {
        listener?.onUltViewParameter(ultParameter, linkDataList)
    }

    /** A screen view with its link sections, sent as the links of all sections in order. */
    fun sendViewUlt(ultParameter: Map<String?, String?>, sections: List<LinkSection>) {
        // For sections with items [a, b] and [c], the listener gets [a, b, c].
        notifyUltViewParameter(ultParameter, sections.flatMap { it.items })
    }

}
