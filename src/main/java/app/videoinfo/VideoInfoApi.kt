/*
 * Requests video information for one content ID over HTTP and reports the parsed JSON object or an
 * error to a VideoInfoCallback. fetch builds the URL, request body and headers, then hands them to
 * a new HttpRequester together with a listener made by createCallback. That listener posts a
 * request log through a LogSender on the main thread whenever a status and response time are
 * known. It then either parses the body in handleResponse or forwards the error through
 * notifyError. The optional log listener is shared by the request log emitted in fetch and by
 * every LogSender created for a response.
 */
package app.videoinfo

import acookie.ACookieReader
import acookie.HttpRequester
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.log.OnLogListener
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams
import org.json.JSONException
import org.json.JSONObject
import requestlog.LogSender

/**
 * 動画情報APIクラス
 */
internal class VideoInfoApi(@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) private val context: Context) {

    /**
     * Receives the outgoing request details in fetch and is handed to each LogSender; while null,
     * nothing is reported.
     */
    private var logListener: OnLogListener? = null

    /**
     * 動画情報取得メソッド
     *
     * @param requestParams Requestオブジェクト
     * @param resultListener 処理完了を待つインスタンス
     */
    fun fetch(requestParams: YvpRequestParams, playerParams: YvpPlayerParams?, resultListener: VideoInfoCallback) {
        val url = buildUrl(requestParams)
        val body = requestParams.createParams()
        val requestHeaders = buildHeaders()

        // The listener captures the domain and content ID from the request, plus the optional
        // player params that later supply the cookie, token and service key for the response log.
        createTracker().send(url, createCallback(resultListener, requestParams.domain, requestParams.contentId, playerParams), body, requestHeaders)

        logListener?.onRequest(OnLogListener.LogType.FEAPI_REQUEST_LOG, url, body, requestHeaders)
    }

    /**
     * ログ送信用のLogSenderを生成する
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createRequest(eiCookie : String?,
                      accessToken : String?,
                      domain: String,
                      serviceKey : String?) = LogSender(context, eiCookie, accessToken, domain, serviceKey).also {
        // Each sender takes the listener current at creation time, so a listener assigned later
        // does not reach senders already created.
        it.setLogListener(logListener)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun buildUrl(requestParams: YvpRequestParams) = when {
        // Debug requests use a fixed host; otherwise a system property, when set, overrides the
        // base URL from resources. The path is appended directly, so the base must end with a
        // slash: a base ending in "/" and content ID 42 give that base followed by
        // "v1/content/42".
        requestParams.isDebug -> "http://videoinfo-debug.example/"
        else -> System.getProperty("yvp.videoinfo.baseUrl") ?: context.getString(R.string.yvp_base_url)
    } + "v1/content/" + requestParams.contentId

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleResponse(result: String, resultListener: VideoInfoCallback) {
        // The body must be a JSON object; malformed text or a top-level array raises
        // JSONException, which is reported as CANNOT_PARSE_JSON with the cause attached.
        try {
            val rootJson = JSONObject(result)
            resultListener.onSuccess(rootJson)
        } catch (e: JSONException) {
            e.printStackTrace()
            resultListener.onError(YvpError.create(YvpError.CANNOT_PARSE_JSON, e))
        }

    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun buildHeaders(): Map<String, String> = mutableMapOf<String, String>().also {
        // The cookie header is added only when the reader returns a value; otherwise the map stays
        // empty and the request carries no extra headers.
        createCookie()?.let { cookie -> it["x-z-yahooj-a-cookie"] = cookie }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun postLog(eiCookie: String?,
                accessToken: String?,
                domain: String,
                serviceKey: String?,
                contentId: String,
                statusCode: Int,
                responseTime: Long) {
        val logger = createRequest(eiCookie, accessToken, domain, serviceKey)
        // Posting to the main looper makes the send run later on the main thread, whichever thread
        // delivered the HTTP result.
        Handler(Looper.getMainLooper()).post(createLogTask(logger,
                contentId,
                statusCode,
                responseTime))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createCookie() = ACookieReader().readCookieValue()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createTracker(): HttpRequester = HttpRequester()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createCallback(resultListener: VideoInfoCallback, domain: String, contentId: String, playerParams: YvpPlayerParams?): HttpRequester.Listener = object : HttpRequester.Listener {
        override fun onFailure(error: YvpError, status: Int?, responseTime: Long?) {
            // A failure is logged only when both a status and a response time were reported;
            // otherwise the error is passed on without a log.
            if (status != null && responseTime != null) {
                val eiCookie = playerParams?.eiCookie
                val accessToken = playerParams?.accessToken
                val serviceKey = playerParams?.serviceKey
                postLog(eiCookie, accessToken, domain, serviceKey, contentId, status, responseTime)
            }
            notifyError(error, resultListener)
        }

        override fun onSuccess(result: String, status: Int, responseTime: Long) {
            val eiCookie = playerParams?.eiCookie
            val accessToken = playerParams?.accessToken
            val serviceKey = playerParams?.serviceKey
            postLog(eiCookie, accessToken, domain, serviceKey, contentId, status, responseTime)
            // Logging happens before parsing, so a response whose body cannot be parsed is still
            // logged with its status.
            handleResponse(result, resultListener)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createLogTask(logger: LogSender,
                      contentId: String,
                      statusCode: Int,
                      responseTime: Long): Runnable =
            Runnable {
                logger.sendLog(contentId, statusCode, responseTime)
            }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun notifyError(error: YvpError, resultListener: VideoInfoCallback) = resultListener.onError(error)

    interface VideoInfoCallback {
        /**
         * 取得成功時に呼ばれるメソッド
         */
        fun onSuccess(result: JSONObject)

        /**
         * エラー発生時に呼ばれるメソッド
         */
        fun onError(error: YvpError)
    }

}
