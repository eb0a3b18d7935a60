/*
 * Loads video information off the calling thread and delivers the outcome on the caller's Looper.
 * load captures the current Looper and runs a fetch on a one-shot single-thread executor. The
 * callback then parses the JSON with VideoInfoParser and posts success or error to a Handler on
 * that Looper. A missing Looper and JSON parse failures are also sent as error logs through an
 * ErrorLogRequest posted on the main Looper. Methods marked VisibleForTesting wrap the creation of
 * the Handler, executor, Looper and logger.
 */
package videoinfo.loader

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.log.OnLogListener
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams

import org.json.JSONException
import org.json.JSONObject

import app.videoinfo.VideoInfoApi
import app.videoinfo.VideoInfoParser
import listener.ResultListener
import errorlog.ErrorLogRequest

internal class VideoInfoLoader(@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) private val context: Context) {
    /**
     * Handed to each ErrorLogRequest that createLogger builds.
     */
    private var logListener: OnLogListener? = null
    private var api: VideoInfoApi = VideoInfoApi(context)
    private var parser: VideoInfoParser = VideoInfoParser()

    fun load(requestParams: YvpRequestParams,
             params: YvpPlayerParams?,
             resultListener: ResultListener) {
        // Without a Looper on the calling thread there is nowhere to deliver results, so the error
        // is logged and reported to resultListener at once, and nothing is fetched.
        val looper = currentLooper() ?: run {
            val yvpError = YvpError.create(YvpError.LOOPER_IS_NILL)
            logError(params?.eiCookie,
                params?.accessToken,
                requestParams.domain,
                params?.serviceKey,
                requestParams.contentId,
                yvpError)
            resultListener.onError(yvpError)
            return
        }
        val executor = createExecutor()
        executor.submit(createLoadTask(requestParams, params, resultListener, looper))
        // shutdown lets the submitted task finish but accepts no more, so each load uses a fresh
        // thread that ends after its single fetch.
        executor.shutdown()
    }

    @VisibleForTesting
    fun createLoadTask(requestParams: YvpRequestParams,
                       params: YvpPlayerParams?,
                       resultListener: ResultListener,
                       looper: Looper): Runnable {
        // Runs on the executor thread; the callback carries the looper so that results return to
        // the thread that called load.
        return Runnable {
            api.fetch(requestParams,
                    params,
                    createCallback(requestParams, params, resultListener, looper))
        }
    }

    @VisibleForTesting
    fun createErrorTask(logger: ErrorLogRequest,
                        contentId: String,
                        yvpError: YvpError): Runnable {
        return Runnable { logger.send(contentId, yvpError.code, yvpError.detail) }
    }

    @VisibleForTesting
    fun createCallback(requestParams: YvpRequestParams,
                       params: YvpPlayerParams?,
                       resultListener: ResultListener,
                       looper: Looper): VideoInfoApi.VideoInfoCallback {
        return object : VideoInfoApi.VideoInfoCallback {
            override fun onSuccess(result: JSONObject) {
                try {
                    // Parsing runs on whatever thread calls onSuccess, and only the listener call
                    // is posted to the looper.
                    val yvpVideoInfo = parser.buildVideoInfo(requestParams, result)
                    createHandler(looper).post { resultListener.onSuccess(yvpVideoInfo) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    val yvpError = YvpError.fromException(YvpError.CANNOT_PARSE_JSON, e)
                    logError(params?.eiCookie,
                        params?.accessToken,
                        requestParams.domain,
                        params?.serviceKey,
                        requestParams.contentId,
                        yvpError)
                    createHandler(looper).post {
                        resultListener.onError(yvpError)
                    }
                }
            }

            /**
             * API errors are forwarded to the listener on the looper without being sent to the
             * error log here.
             */
            override fun onError(error: YvpError) {
                createHandler(looper).post {
                    resultListener.onError(error)
                }
            }
        }
    }

    @VisibleForTesting
    fun createHandler(looper: Looper): Handler {
        return Handler(looper)
    }

    @VisibleForTesting
    fun createExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }

    @VisibleForTesting
    fun currentLooper(): Looper? {
        return Looper.myLooper()
    }

    @VisibleForTesting
    fun createLogger(context: Context,
                     eiCookie: String?,
                     accessToken: String?,
                     domain: String,
                     serviceKey: String?): ErrorLogRequest {
        // Each logger receives the logListener value current at the moment it is created.
        return ErrorLogRequest(context, eiCookie, accessToken, domain, serviceKey)
            .apply { setLogListener(logListener) }
    }

    @VisibleForTesting
    fun logError(
        eiCookie: String?,
        accessToken: String?,
        domain: String,
        serviceKey: String?,
        contentId: String,
        yvpError: YvpError
    ) {
        val errLogRequest = createLogger(context, eiCookie, accessToken, domain, serviceKey)
        val errorTask = createErrorTask(errLogRequest, contentId, yvpError)
        // The send runs on the main Looper whichever thread calls logError, including the executor
        // thread in the JSON failure path.
        Handler(Looper.getMainLooper()).post(errorTask)
    }
}
