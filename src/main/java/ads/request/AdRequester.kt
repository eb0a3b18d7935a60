/*
 * Builds the ad request URL, calls it over HttpURLConnection on a new thread, and reports each
 * stage to the request's listener: onRequestUrl before connecting, onStart once a 200 arrives,
 * then onSuccess with the parsed response or onError.
 */
package ads.request

import android.os.Build
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import melbevia.util.AdLog

/**
 * Sends one ad request on a worker thread: the ad unit, the SDK version, the bucket, the ad count
 * (themeType) and the custom parameters go in the query, the access token in the Authorization
 * header. The server is the request's targetEndPoint, else the system property `ads.api.baseUrl`.
 */
class AdRequester {
    /**
     * Returns at once; the listener hears the outcome on the new thread.
     */
    fun requestAd(data: AdRequestData) {
        Thread { perform(data) }.start()
    }

    private fun perform(data: AdRequestData) {
        val callback = data.listener
        val encoder = ParamEncoder()
        val base = data.targetEndPoint?.takeIf { it.isNotBlank() }
            ?: (System.getProperty("ads.api.baseUrl", "http://127.0.0.1:18080/") + "ad/v1/request")
        // A base that already holds '?' continues its query with '&'.
        val query = StringBuilder(base).append(if (base.contains('?')) '&' else '?')
        encoder.appendParam(query, encoder.formatParam("adunit_id", data.adUnitId))
        data.sdkVersionName?.let { encoder.appendParam(query.append('&'), encoder.formatParam("sdk_version", it)) }
        data.bucketId?.let { encoder.appendParam(query.append('&'), encoder.formatParam("bucket_id", it)) }
        // Zero or a negative themeType sends no ad_num.
        if (data.themeType > 0) {
            encoder.appendParam(query.append('&'), encoder.formatParam("ad_num", data.themeType.toString()))
        }
        data.customParameter?.forEach { (k, v) -> encoder.appendParam(query.append('&'), encoder.formatParam(k, v)) }
        val url = URL(query.toString())
        callback?.onRequestUrl(url)
        val connection = try {
            url.openConnection() as HttpURLConnection
        } catch (e: IOException) {
            callback?.onError(-1, -1, "Failed to connect: $e")
            return
        }
        try {
            connection.setRequestProperty("User-Agent", "Android ${Build.VERSION.RELEASE}")
            // A null or empty token sends no Authorization header.
            data.accessToken?.takeIf { it.isNotEmpty() }?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            connection.connectTimeout = 20000
            connection.readTimeout = 20000
            // Reading responseCode connects and sends the request; an I/O failure here is reported
            // by the catch below with -1 as both codes.
            val status = connection.responseCode
            // Any status but 200, other 2xx included, is an error with that status as both codes.
            if (status != HttpURLConnection.HTTP_OK) {
                callback?.onError(status, status, "Ad request failed: HTTP $status")
                return
            }
            callback?.onStart()
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val response = try {
                ResponseParser().parse(body)
            } catch (e: org.json.JSONException) {
                AdLog.warn("Failed to parse ad response: $e")
                null
            }
            // An unreadable body is reported with 200 as both codes.
            if (response == null) {
                callback?.onError(status, status, "Invalid ad response")
            } else {
                callback?.onSuccess(response)
            }
        } catch (e: IOException) {
            callback?.onError(-1, -1, "Ad request failed: $e")
        } finally {
            // Runs on every path once the connection is open, the early returns included.
            connection.disconnect()
        }
    }
}
