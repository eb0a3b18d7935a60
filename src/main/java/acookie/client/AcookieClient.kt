/*
 * Fetches the A-Cookie from the cookie server over HTTP and reports the outcome to an
 * AcookieListener. fetch builds and sends a GET through the nested requester, reads the body once
 * as text and parses the JSON into an AcookieResponse. It then picks one listener callback from
 * the HTTP status and the response code. The requester chooses the lookup or elookup endpoint from
 * the access token and the debug flags, and every call goes through one OkHttpClient held in the
 * companion object.
 */
package acookie.client

import acookie.AcookieFetcher
import acookie.AcookieListener
import acookie.AcookieResponse
import acookie.DebugLog
import acookie.ErrorInfo2
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.webkit.WebSettings
import androidx.annotation.WorkerThread
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AcookieClient : AcookieFetcher {

    /**
     * This method blocks on network I/O, so it must run off the main thread.
     */
    @WorkerThread
    override fun fetch(
        context: Context,
        acookie: String?,
        preId: String?,
        gaid: String,
        optOut: Boolean,
        accessToken: String?,
        version: Int,
        priority: Int,
        isDebug: Boolean,
        forceElookup: Boolean,
        listener: AcookieListener
    ) {
        val requester = AcookieRequester()
        val reader = JsonFieldReader()
        DebugLog.log("A-Cookie request.")

        // Any exception from building or sending the request becomes a null response, for example
        // a malformed base URL or a timeout. That case is reported as onFailure with code -1 and
        // no AcookieResponse.
        val response = try {
            requester.sendRequest(
                context,
                acookie,
                preId,
                gaid,
                optOut,
                accessToken,
                version,
                priority,
                isDebug,
                forceElookup
            )
        } catch (e: Exception) {
            null
        }

        if (response == null) {
            DebugLog.log("Failed to fetch.")
            listener.onFailure(null, ErrorInfo2(-1, "", -1, ""))
        } else {
            DebugLog.log("httpCode=${response.code}, httpMessage=${response.message}")
            // A read error is treated like an empty body, which later takes the parse-failure path
            // and keeps the HTTP code.
            val testBody = try { response.body?.string() } catch (e: IOException) { null } // XXX ResponseBodyは1回しか読み取れない
            DebugLog.log("response: $testBody")
            // Only the string copy is used after this, so the body is closed here to release the
            // connection.
            response.body?.close()

            // An empty or null body yields no AcookieResponse. Otherwise one is built even if
            // every field is missing, because each read below turns a JSON error into null.
            val acookieResponse: AcookieResponse? = if (testBody.isNullOrEmpty()) {
                null
            } else {
                // If the body is not a JSON object, rootJson is null and each field read below
                // yields null.
                val rootJson = try { JSONObject(testBody) } catch (e: JSONException) { null }
                val responseCode = try { rootJson?.getInt("response_code") } catch (e: JSONException) { null }
                val message = reader.optString(rootJson, "message")
                val status = try { rootJson?.getInt("status") } catch (e: JSONException) { null }
                val expire = try { rootJson?.getLong("expire") } catch (e: JSONException) { null }
                // getString gives the field's text, which is parsed a second time as an object
                // below.
                val acookie = reader.optString(rootJson, "acookie")
                var name: String? = null
                var value: String? = null
                var webview: ArrayList<String?>? = null
                var responsePreId: String? = null

                if (!acookie.isNullOrEmpty()) {
                    val acookieJson = try { JSONObject(acookie) } catch (e: JSONException) { null }
                    name = reader.optString(acookieJson, "name")
                    value = reader.optString(acookieJson, "value")
                    val webviewStr = reader.optString(acookieJson, "webview")
                    // Each array element is stored through toString, so non-string entries keep
                    // their text form.
                    if (!webviewStr.isNullOrEmpty()) {
                        val webviewJsonArray = try { JSONArray(webviewStr) } catch (e: JSONException) { null }
                        // This stays null when the text is not a JSON array, which is not the same
                        // as an empty list for an empty array.
                        webview = webviewJsonArray?.let {
                            ArrayList<String?>().apply {
                                for (index in 0 until webviewJsonArray.length()) {
                                    add(webviewJsonArray.get(index).toString())
                                }
                            }
                        }
                    }
                    // pre_id is read only from the nested acookie object; without that object,
                    // responsePreId stays null.
                    responsePreId = reader.optString(acookieJson, "pre_id")
                }

                AcookieResponse(
                    responseCode,
                    message,
                    status,
                    expire,
                    name,
                    value,
                    webview,
                    responsePreId
                )
            }

            // This branch is reached only when the body was empty or unreadable. The HTTP code is
            // kept, but the application code is -1.
            if (acookieResponse == null) {
                DebugLog.log("Failed to parse response.")
                listener.onFailure(
                    null,
                    ErrorInfo2(
                        response.code,
                        response.message,
                        -1,
                        ""
                    )
                )
            } else {
                DebugLog.log("aagCode=${acookieResponse.aagCode}, aagMessage=${acookieResponse.aagMessage}")
                // A non-200 status is a failure even when the JSON parsed, and the parsed response
                // is still passed to the listener. With 200, the code range picks the callback:
                // 20003 is success, 20012 is pending, and 20020 or 19999 fall to failure.
                if (response.code != 200) {
                    DebugLog.log("Failed to http request.")
                    listener.onFailure(
                        acookieResponse,
                        ErrorInfo2(
                            response.code,
                            response.message,
                            acookieResponse.aagCode,
                            acookieResponse.aagMessage
                        )
                    )
                } else if (acookieResponse.aagCode in 20000..20009) {
                    listener.onSuccess(acookieResponse)
                } else if (acookieResponse.aagCode in 20010..20019) {
                    listener.onPending(acookieResponse)
                } else {
                    listener.onFailure(
                        acookieResponse,
                        ErrorInfo2(
                            response.code,
                            response.message,
                            acookieResponse.aagCode,
                            acookieResponse.aagMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the GET with the query string and headers the server expects and runs it
     * synchronously. Exceptions propagate to fetch.
     */
    private inner class AcookieRequester {
        fun sendRequest(
            context: Context,
            acookie: String?,
            preId: String?,
            gaid: String,
            optOut: Boolean,
            accessToken: String?,
            version: Int,
            priority: Int,
            isDebug: Boolean,
            forceElookup: Boolean
        ): Response {
            val builder = Request.Builder()
            // The cookie server is the configured one (see [baseUrl]); debug and release use the same.
            val base = URL(baseUrl())
            val host = base.authority
            // Lookup is used when there is no access token, or when isDebug and forceElookup are
            // both true. Otherwise elookup is used with a bearer token. For example, isDebug false
            // with token "abc" gives elookup, while isDebug true with forceElookup true gives
            // lookup even with a token.
            val isUseLookup = (isDebug && forceElookup) || accessToken.isNullOrEmpty()
            // baseUrl always ends in "/", so resolving against it appends the path instead of
            // replacing the last segment.
            val builderUrl =
                URL(base, if (isUseLookup) "v2/acookie/lookup" else "v2/acookie/elookup")
            // With version 2 and priority 1, the elookup query is ?type=2&priority=1&output=json.
            // The lookup query adds the appid parameter before type.
            val urlString = builderUrl.toString() + (if (isUseLookup) "?appid=YOUR_APP_ID&type=" else "?type=") + version +
                    "&priority=" + priority +
                    "&output=json"
            builder.url(urlString)
            DebugLog.log("Request URL: $urlString")

            // Host
            builder.addHeader("Host", host)
            DebugLog.log("Host: $host")

            // User-Agent
            val userAgent = WebSettings.getDefaultUserAgent(context) + " ACookie-ANDROID/1.8.0"
            builder.addHeader("User-Agent", userAgent)
            DebugLog.log("User-Agent: $userAgent")

            // X-Ysma-Appname
            builder.addHeader("X-Ysma-Appname", context.packageName)
            DebugLog.log("X-Ysma-Appname: ${context.packageName}")

            // X-Z-YahooJ-A-Cookie
            val acookieValue = acookie ?: ""
            builder.addHeader("X-Z-YahooJ-A-Cookie", acookieValue)
            DebugLog.log("X-Z-YahooJ-A-Cookie: $acookieValue")

            // X-YahooJ-A-Cookie-Pre-ID
            if (preId != null) {
                builder.addHeader("X-YahooJ-A-Cookie-Pre-ID", preId)
                DebugLog.log("X-YahooJ-A-Cookie-Pre-ID: $preId")
            }

            // X-Ysma-Ifa
            builder.addHeader("X-Ysma-Ifa", gaid)
            DebugLog.log("X-Ysma-Ifa: $gaid")

            // X-Ysma-Optout
            builder.addHeader("X-Ysma-Optout", optOut.toString())
            DebugLog.log("X-Ysma-Optout: $optOut")

            // Authorization
            if (!(isDebug && forceElookup) && !accessToken.isNullOrEmpty()) {
                val auth = "Bearer $accessToken"
                builder.addHeader(
                    "Authorization",
                    auth
                )
                // トークンはログに出さない
                DebugLog.log("Authorization: Bearer ${"*".repeat(accessToken.length)}")
            }

            // X-Ysma-Appversion
            var appVersion = ""
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName?.let {
                    appVersion = it
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            builder.addHeader("X-Ysma-Appversion", appVersion)
            DebugLog.log("X-Ysma-Appversion: $appVersion")

            // X-Ysma-SDKversion
            builder.addHeader("X-Ysma-SDKversion", "1.8.0")
            DebugLog.log("X-Ysma-SDKversion: 1.8.0")

            // X-Ysma-OS
            builder.addHeader("X-Ysma-OS", "Android")
            DebugLog.log("X-Ysma-OS: Android")

            // X-Ysma-OSversion
            var osVersion = Build.VERSION.RELEASE
            // A null or empty release string is replaced by "1.0", so the header is never blank.
            if (osVersion.isNullOrEmpty()) osVersion = "1.0"
            builder.addHeader("X-Ysma-OSversion", osVersion)
            DebugLog.log("X-Ysma-OSversion: $osVersion")

            // Request
            val request = builder.get().build()
            // uptimeMillis is monotonic, so wall-clock changes do not skew the logged duration.
            val time1 = SystemClock.uptimeMillis()
            // execute blocks until the response arrives or a 20-second connect or read timeout
            // fires, and it throws IOException on failure.
            val responseFuture = httpClient.newCall(request).execute()
            val time2 = SystemClock.uptimeMillis()
            DebugLog.log("Request time: ${time2 - time1} ms")
            return responseFuture
        }
    }

    /**
     * Returns null for a null object or a missing key instead of throwing.
     */
    private inner class JsonFieldReader {
        fun optString(json: JSONObject?, key: String): String? {
            return try {
                json?.getString(key)
            } catch (e: JSONException) {
                null
            }
        }
    }

    companion object {
        /** System property that overrides the cookie server's base URL. */
        const val BASE_URL_PROPERTY = "acookie.baseUrl"
        /** Base URL of the cookie server when the property is not set. */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:18080/"

        /** The cookie server's base URL; always ends with "/". */
        fun baseUrl(): String {
            val url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }

        /**
         * A single client is shared by every AcookieClient, so calls reuse one connection pool.
         */
        private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
        }.build()
    }
}
