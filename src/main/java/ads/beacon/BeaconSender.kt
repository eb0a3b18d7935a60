/*
 * Sends fire-and-forget GET requests for Beacon objects away from the caller's thread. send hands
 * performRequest to the shared TaskExecutor, or to a new thread when the executor is inactive or
 * rejects the task. performRequest may add a random query parameter, wraps the URL and headers in
 * an HttpRequestData and passes it to exec. exec opens the connection, logs the exchange and packs
 * the status, message, headers and body into an HttpResponseData. The beacon's listener, if
 * present, then gets onSuccess or onFailure on that worker thread.
 */
package ads.beacon

import android.net.Uri
import android.webkit.URLUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.RejectedExecutionException
import javax.net.ssl.HttpsURLConnection
import ads.request.HttpRequestData
import ads.request.HttpResponseData
import melbevia.util.AdLog
import melbevia.util.TaskExecutor

class BeaconSender {

    companion object {

        @JvmStatic
        fun send(data: Beacon) {
            val runnable = Runnable {
                performRequest(data)
            }
            // When the executor is inactive or rejects the task, a new thread starts it instead,
            // so the request runs once either way. The return stops an accepted task from also
            // starting a thread.
            if (TaskExecutor.isExecutorActive()) {
                try {
                    TaskExecutor.submitTask(runnable)
                    return
                } catch (ignore: RejectedExecutionException) {
                    // falls back to a dedicated thread below
                }
            }
            Thread(runnable).start()
        }

        private fun performRequest(data: Beacon) {
            AdLog.info("[ START BEACON REQUEST ]")

            var url = data.url()
            // When the beacon asks for it, a parameter r with a SecureRandom double in [0, 1) is
            // added, such as ?r=0.4172, so each send of the same beacon has a different URL.
            // Existing query parameters are kept.
            if (data.needsRandom()) {
                url =
                    Uri.parse(url)
                        .buildUpon()
                        .appendQueryParameter("r", SecureRandom().nextDouble().toString())
                        .build()
                        .toString()
            }

            val reqData = HttpRequestData(url, data.header())
            val httpResponse = exec(reqData)

            // Only exactly 200 counts as success. A 204, an unfollowed redirect status, or a null
            // from exec (blank or malformed URL, or failure to create the connection) all go to
            // onFailure.
            if (httpResponse != null && httpResponse.statusCode == HttpURLConnection.HTTP_OK) {
                data.listener()?.onSuccess()
            } else {
                AdLog.error("beacon request failed")
                data.listener()?.onFailure()
            }
        }

        /**
         * Returns null only before a connection exists. Once a connection is created it always
         * returns a response object, with statusCode -1 and a null message or body when those
         * parts could not be read.
         */
        private fun exec(data: HttpRequestData): HttpResponseData? {
            if (data.url.isBlank()) {
                return null
            }

            val serverUrl: URL
            try {
                serverUrl = URL(data.url)
            } catch (e: MalformedURLException) {
                AdLog.warn("Invalid request URL : ${data.url}")
                AdLog.warn(e.toString())
                return null
            }

            var connection: HttpURLConnection
            try {
                // https URLs get an HttpsURLConnection. Both kinds are then used only through the
                // HttpURLConnection API.
                connection = if (URLUtil.isHttpsUrl(data.url))
                    serverUrl.openConnection() as HttpsURLConnection
                else
                    serverUrl.openConnection() as HttpURLConnection
            } catch (ioe: IOException) {
                AdLog.warn("Failed to create connect instance")
                AdLog.warn(ioe.toString())
                return null
            }

            /***************
             * Set Header
             */
            AdLog.info("[ START HTTP REQUEST ]")
            AdLog.info("Request URL : ${data.url}")

            AdLog.info("[ HTTP HEADER ]")
            // Request properties must be set before connect(). A null header map adds nothing.
            data.header?.forEach { (k, v) ->
                connection.setRequestProperty(k, v)
                AdLog.info("$k : $v")
            }
            connection.requestMethod = "GET"
            // Both limits are 20000 ms, so a stalled server can take about 20 s to connect plus up
            // to 20 s per blocked read.
            connection.connectTimeout = 20000
            connection.readTimeout = 20000

            /***************
             * Connect
             */
            try {
                // A failure here is only logged. The responseCode call below connects again on its
                // own, and if that also throws, the code becomes -1.
                connection.connect()
            } catch (ioe: IOException) {
                AdLog.error("Failed to connect")
                AdLog.error(ioe.toString())
            }

            /***************
             * Output Response
             */
            AdLog.info("[ HTTP RESPONSE ]")

            val responseCode = try {
                connection.responseCode
            } catch (ioe: IOException) {
                AdLog.error("Failed to get status code")
                AdLog.error(ioe.toString())
                -1
            }
            AdLog.info("HTTP Response Code : $responseCode")

            val responseMessage = try {
                connection.responseMessage
            } catch (ioe: IOException) {
                AdLog.error("Failed to get message")
                AdLog.error(ioe.toString())
                null
            }
            AdLog.info("HTTP Response Message : $responseMessage")

            val headerFields = HashMap<String, String>()
            // The status line's null key is skipped. For a repeated header, getHeaderField gives
            // only the last value.
            connection.headerFields.keys.forEach {
                it ?: return@forEach
                headerFields[it] = connection.getHeaderField(it)
            }

            val sb = StringBuilder()
            var body: String? = null
            var reader: BufferedReader? = null
            try {
                // For error statuses inputStream throws, so body stays null while the code and
                // headers are still returned.
                reader = BufferedReader(InputStreamReader(connection.inputStream))
                var line: String?
                while (true) {
                    line = reader.readLine()
                    if (line == null) {
                        break
                    }
                    // readLine drops line breaks, so a body of "a\nb" is stored as "ab".
                    sb.append(line)
                }
                body = sb.toString()
            } catch (ioe: IOException) {
                AdLog.error("Invalid Response Body")
                AdLog.error(ioe.toString())
            } finally {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (ioe: IOException) {
                        AdLog.error("Failed to close reader")
                        AdLog.error(ioe.toString())
                    }
                }
                try {
                    connection.errorStream?.close()
                } catch (ioe: IOException) {
                    AdLog.error("Failed to close error stream")
                    AdLog.error(ioe.toString())
                }
                connection.disconnect()
            }

            return HttpResponseData(responseCode, responseMessage, headerFields, body)
        }
    }
}
