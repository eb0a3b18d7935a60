package requestlog

import android.content.Context
import android.util.Log
import jp.co.weltalin.android.yvp.log.OnLogListener

/**
 * Logs one video info request (its content, HTTP status and response time) with the viewer's
 * cookie, token and service; the host app sees it through the log listener.
 */
internal class LogSender(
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

    fun sendLog(contentId: String, statusCode: Int, responseTime: Long) {
        val params = linkedMapOf("domain" to domain, "contentid" to contentId, "status" to statusCode.toString(),
            "time" to responseTime.toString(), "service" to serviceKey.orEmpty(), "app" to context.packageName)
        val headers = listOfNotNull(eiCookie?.let { "cookie" to it }, accessToken?.let { "authorization" to it }).toMap()
        Log.i("LogSender", params.toString())
        logListener?.onRequest(OnLogListener.LogType.REQUEST_LOG, "requestlog", params, headers)
    }
}
