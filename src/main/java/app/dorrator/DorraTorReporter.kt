/*
 * Sends playback-position beacons for one piece of content to a URL read from string resources.
 * reportPosition lazily creates a hashed session id and sends at once, then throttles later sends
 * to one per ten seconds of update time. reportPlayback sends a final beacon and clears the
 * session, so the next reportPosition starts a new one. Each beacon is built on the caller's
 * thread, sent over HTTP on a cached thread pool and mirrored to the optional log listener. A
 * successful response hands the session id to the dispatcher on the main thread.
 */
package app.dorrator

import acookie.ACookieReader
import acookie.HttpRequester
import acookie.UserAgentProvider
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import hashing.SessionIdHasher
import jp.co.weltalin.android.yvp.R
import jp.co.weltalin.android.yvp.connection.BandWidth
import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.log.OnLogListener
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo
import logging.ErrorLogRequest
import logging.LogListenerHolder
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class DorraTorReporter(
    private val context: Context,
    private val dorratorData: YvpVideoInfo.VideoStreamInfo,
    private val eiCookie: String?,
    private val accessToken: String?,
    private val serviceKey: String,
    private var screenName: String?,
    private val domain: String,
    private val contentId: String
) {
    /**
     * Update time of the last throttled send; zero means none, and the first send of a session
     * does not set it.
     */
    private var lastSentTime: Long = 0
    private val dorraTorUrl = context.getString(R.string.datalake_url)
    private val deviceType = "and"
    private val screenSizeType = "M"
    private val sendIntervalMillis = 10 * 1000L
    private val executor = Executors.newCachedThreadPool()
    private var logSender: HttpRequester = HttpRequester()
    private var dispatcher: LogListenerHolder =
        LogListenerHolder(context, eiCookie, accessToken, domain, serviceKey)
    /**
     * Null until reportPosition starts a session; while null, buildParams returns null and sendLog
     * sends nothing.
     */
    private var sessionId: String? = null
    private var logListener: OnLogListener? = null

    @VisibleForTesting
    internal fun getCookie(): String? {
        return ACookieReader().readCookieValue()
    }

    @VisibleForTesting
    internal fun getUserAgent(): String? {
        return UserAgentProvider(context).userAgent
    }

    @VisibleForTesting
    internal fun createResultCallback(sessionId: String?): HttpRequester.Listener {
        return object : HttpRequester.Listener {
            override fun onSuccess(result: String, status: Int, time: Long) {
                sessionId?.run {
                    Handler(Looper.getMainLooper()).post(createSessionTask(sessionId))
                }
            }

            override fun onFailure(error: YvpError, code: Int?, time: Long?) {
            }
        }
    }

    @VisibleForTesting
    internal fun createSessionTask(sessionId: String) = Runnable {
        dispatcher.setSessionId(sessionId)
    }

    fun getDorraTorUrl() = dorraTorUrl

    @VisibleForTesting
    internal fun getHeaders(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            getUserAgent()?.run { put("User-Agent", this) }
            getCookie()?.run { put("x-z-yahooj-a-cookie", this) }
            eiCookie?.run { put("x-z-equipmentid", this) }
            accessToken?.run { put("Authorization", "Bearer $this") }
        }
    }

    @VisibleForTesting
    internal fun buildParams(updateTime: Long, playPosition: Int): MutableMap<String, String>? {
        return sessionId?.run {
            mutableMapOf<String, String>().apply {
                put("tk", dorratorData.token())
                put("p", dorratorData.programId())
                put("d", dorratorData.deviceId())
                put("sid", this@run)
                put("dev", deviceType)
                put("bw", BandWidth.getBandWidth(context).toString())
                put("service_key", serviceKey)
                screenName?.run { put("screen_name", this) }
                put(
                    "str_sec",
                    TimeUnit.MILLISECONDS.toSeconds(updateTime).toInt()
                        .toString()
                )
                put("ssize", screenSizeType)
                put("domain", domain)
                put("str_pos", playPosition.toString())
                putAll(dorratorData.extraParams())
            }
        }
    }

    @VisibleForTesting
    internal fun generateRandomId(): String {
        // nextInt yields 0 to 99999998, zero-padded to eight digits, e.g. 42 becomes 00000042.
        return String.format("%08d", Random().nextInt(99999999))
    }

    /**
     * ランダムな8桁の数字＋アクセス時刻（Unix Time）＋コンテンツidをハッシュ化する
     */
    @VisibleForTesting
    internal fun createSessionId(): String {
        // On failure the error is reported and an empty string is used instead; it is non-null, so
        // reportPosition still treats the session as started.
        val sessionId = try {
            SessionIdHasher.hash(generateRandomId() + getTimestamp() + contentId)
        } catch (e: Exception) {
            reportError(YvpError.create(YvpError.CANNOT_CREATE_SESSIONID, e))
            ""
        }
        return sessionId
    }

    @VisibleForTesting
    internal fun getTimestamp() = System.currentTimeMillis().toString()

    @VisibleForTesting
    internal fun createLogger(): ErrorLogRequest {
        // A new request is built per error, wired to whichever listener is set at that moment.
        return ErrorLogRequest(context, eiCookie, accessToken, domain, serviceKey).also {
            it.setListener(logListener)
        }
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    @VisibleForTesting
    internal fun resetSession() {
        sessionId = null
        lastSentTime = 0
    }

    @VisibleForTesting
    internal fun sendLog(updateTime: Long, playPosition: Int) {
        val params = buildParams(updateTime, playPosition)
        if (params != null) {
            val headers = getHeaders()
            val url = getDorraTorUrl()
            val resultCallback = createResultCallback(sessionId)
            // Params and headers are computed on the caller's thread; only the HTTP send runs on
            // the pool.
            executor.submit(object : Runnable {
                override fun run() {
                    logSender.send(url, resultCallback, params, headers)
                }
            })
            // The listener is told right after submission, without waiting for the response.
            logListener?.onLog(OnLogListener.LogType.ST_LOG, dorraTorUrl, params, headers)
        }
    }

    @VisibleForTesting
    internal fun reportError(yvpError: YvpError) {
        val logger = createLogger()
        Handler(Looper.getMainLooper()).post(createErrorTask(logger, yvpError))
    }

    @VisibleForTesting
    internal fun createErrorTask(logger: ErrorLogRequest, yvpError: YvpError): Runnable {
        return object : Runnable {
            override fun run() {
                logger.sendError(contentId, yvpError.code, yvpError.detail)
            }
        }
    }

    fun setLogListener(listener: OnLogListener?) {
        this.logListener = listener
        // Keeps the dispatcher's listener in step with this one.
        dispatcher.setListener(listener)
    }

    fun reportPlayback(updateTime: Long, playPosition: Int) {
        sendLog(updateTime, playPosition)
        // The reset must come after sending, because buildParams needs the session id.
        resetSession()
    }

    fun reportPosition(updateTime: Long, playPosition: Int) {
        // Non-positive once ten seconds have passed since lastSentTime, e.g. lastSentTime 5000 and
        // updateTime 15000 give 0, so it sends, while 14000 gives 1000 and skips.
        val sendingRegulation = sendIntervalMillis - updateTime + lastSentTime
        if (sessionId == null) {
            // The first call of a session sends immediately and leaves lastSentTime untouched.
            sessionId = createSessionId()
            sendLog(updateTime, playPosition)
        } else if (sendingRegulation <= 0) {
            sendLog(updateTime, playPosition)
            lastSentTime = updateTime
        }
    }
}
