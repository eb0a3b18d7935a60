package errorlog

import android.content.Context
import android.util.Log
import jp.co.weltalin.android.yvp.log.OnLogListener

/**
 * Logs one player or video info error (its content, error code and detail) with the viewer's
 * cookie, token and service; the host app sees it through the log listener.
 */
class ErrorLogRequest(
    private val context: Context,
    private val eiCookie: String?,
    private val accessToken: String?,
    private val domain: String,
    private val serviceKey: String?
) {
    private var logListener: OnLogListener? = null

    fun setLogListener(listener: OnLogListener?) {
        logListener = listener
    }

    fun send(contentId: String, code: Int, detail: String) {
        val params = linkedMapOf("domain" to domain, "contentid" to contentId, "code" to code.toString(),
            "detail" to detail, "service" to serviceKey.orEmpty(), "app" to context.packageName)
        val headers = listOfNotNull(eiCookie?.let { "cookie" to it }, accessToken?.let { "authorization" to it }).toMap()
        Log.w("ErrorLogRequest", params.toString())
        logListener?.onRequest(OnLogListener.LogType.ERROR_LOG, "errorlog", params, headers)
    }
}
