package app.acookie.domain

import acookie.AcookieListener
import acookie.AcookieResponse
import acookie.DebugLog
import acookie.ErrorInfo2
import acookie.QueueItem

/**
 * Result of one queued cookie request of [interactor]. A success stores the cookie, the cookies for
 * web views and the expiry, together with the GAID, opt-out and request type it was fetched for, so
 * that the next resume can tell whether a new request is needed. A pending answer keeps only the
 * pre-ID the server handed out; a failure stores nothing, so the next resume asks again.
 */
class AckCallback(
    private val interactor: CookieInitInteractor,
    private val item: QueueItem,
    private val gaid: String,
    private val optOut: Boolean
) : AcookieListener {

    override fun onSuccess(response: AcookieResponse) {
        val context = item.context
        DebugLog.log("A-Cookie fetched. type=${item.type}")
        CookieInitInteractor.storeCookiesWithExpiry(
            interactor,
            context,
            response.name,
            response.value,
            response.webview?.filterNotNull(),
            response.expire
        )
        storePreId(response)
        interactor.appPref.putString(context, "GAID", gaid)
        interactor.appPref.putBoolean(context, "OPTOUT", optOut)
        interactor.appPref.putInt(context, "TYPE", item.type)
    }

    override fun onPending(response: AcookieResponse) {
        DebugLog.log("A-Cookie pending.")
        storePreId(response)
    }

    override fun onFailure(response: AcookieResponse?, error: ErrorInfo2) {
        DebugLog.log("Failed to fetch A-Cookie: $error")
        response?.let { storePreId(it) }
    }

    private fun storePreId(response: AcookieResponse) {
        val preId = response.preId
        if (!preId.isNullOrEmpty()) {
            interactor.preIdPref.putString(item.context, "ACOOKIE_PRE_ID", preId)
        }
    }
}
