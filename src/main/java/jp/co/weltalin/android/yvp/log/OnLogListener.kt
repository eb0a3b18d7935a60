package jp.co.weltalin.android.yvp.log

/**
 * Receives the requests the player SDK sends (video info, request and error logs), for the host
 * app's own logging.
 */
interface OnLogListener {
    enum class LogType {
        FEAPI_REQUEST_LOG, REQUEST_LOG, ERROR_LOG
    }

    fun onRequest(type: LogType, url: String, params: Map<String, String>, headers: Map<String, String>)
}
