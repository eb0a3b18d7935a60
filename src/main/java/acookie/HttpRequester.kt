package acookie

import android.net.Uri
import androidx.annotation.VisibleForTesting
import jp.co.weltalin.android.yvp.error.YvpError
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Connect and read timeouts are each 3000 ms, shared by every request through CLIENT.
 */
internal class HttpRequester {
    companion object {
        private const val CONNECTION_TIMEOUT = 3000L
        private const val READ_TIMEOUT = 3000L

        /**
         * One client for all instances, so its connection pool and threads are reused across
         * calls.
         */
        private val CLIENT = OkHttpClient().newBuilder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build()
    }

    internal fun send(
        urlStr: String,
        listener: Listener? = null,
        params: Map<String, String>? = null,
        headers: Map<String, String>? = null
    ) {
        var c: Call? = null
        var resp: Response? = null
        try {
            c = createCall(urlStr, params, headers)
            resp = execute(c)

            // OkHttp timestamps in milliseconds; sent at 1000 and received at 1250 gives 250.
            val responseTime = resp!!.receivedResponseAtMillis - resp!!.sentRequestAtMillis
            // A non-2xx response yields null here and goes to the failure path, still carrying its
            // status code.
            val responseBody = resp!!.takeIf { it.isSuccessful }?.body

            if (responseBody != null) {
                listener?.onSuccess(responseBody.string(), resp!!.code, responseTime)
            } else {
                listener?.onFailure(
                    error = YvpError.createError(YvpError.CANNOT_CONNECT_TO_SERVER),
                    statusCode = resp!!.code,
                    responseTime = responseTime
                    )
            }
        } catch (e: IllegalArgumentException) {
            listener?.onFailure(YvpError.createError(YvpError.MALFORMED_URL, e))
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException and ProtocolException are IOException subtypes, so these
            // catches must stay above the IOException one.
            listener?.onFailure(YvpError.createError(YvpError.CONNECTION_TIMEOUT, e))
        } catch (e: ProtocolException) {
            listener?.onFailure(YvpError.createError(YvpError.UNAVAILABLE_PROTOCOL, e))
        } catch (e: IOException) {
            listener?.onFailure(YvpError.createError(YvpError.UNAVAILABLE_IO, e))
        } catch (e: Exception) {
            listener?.onFailure(YvpError.createError(YvpError.CANNOT_CONNECT_TO_SERVER, e))
        } finally {
            // Closing the response releases its connection; both are null-checked because an
            // exception may come before they are set.
            resp?.close()
            c?.cancel()
        }
    }

    @VisibleForTesting
    internal fun createCall(url: String, params: Map<String, String>?, headers: Map<String, String>?): Call {
        val requestUrl = buildUrl(url, params)
        val request = addHeaders(Request.Builder(), headers)
            .get()
            .url(requestUrl).build()
        return CLIENT.newCall(request)
    }

    @VisibleForTesting
    internal fun buildUrl(urlStr: String, params: Map<String, String>?): URL {
        return if (params == null) URL(urlStr)
        else {
            val uriBuilder = Uri.parse(urlStr).buildUpon()
            for (param in params) {
                uriBuilder.appendQueryParameter(param.key, param.value)
            }
            URL(uriBuilder.toString())
        }
    }

    @VisibleForTesting
    internal fun addHeaders(requestBuilder: Request.Builder, headers: Map<String, String>?): Request.Builder {
        if (headers != null) {
            for (header in headers) {
                // addHeader keeps any earlier value for the same name instead of replacing it.
                requestBuilder.addHeader(header.key, header.value)
            }
        }
        return requestBuilder
    }

    @VisibleForTesting
    internal fun execute(call: Call): Response = call.execute()

    internal interface Listener {
        fun onSuccess(result: String, statusCode: Int, responseTime: Long)

        // Both are null when no response arrived, as in the exception paths.
        fun onFailure(error: YvpError, statusCode: Int? = null, responseTime: Long? = null)
    }
}
