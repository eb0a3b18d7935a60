/*
 * Builds the header map for a beacon request. It adds a User-Agent when both an SDK name and a
 * version are given. It adds a Cookie only when the constructor's URL passes YahooUrlChecker and a
 * cookie has been set through setCookie.
 */
package ads.beacon

import android.text.TextUtils
import melbevia.util.UserAgent2

class RequestHeaders(url: String?, uASdkName: String?, uASdkVersionName: String?) {
    private var sendCookie = false
    private var cookie: String? = null
    private var userAgent: String? = null

    private fun appendCookie(sb: StringBuilder, cookie: String): StringBuilder {
        return appendPair(sb, "A", cookie)
    }

    /**
     * Each pair ends with "; ", so a cookie xyz becomes "A=xyz; ", trailing separator included.
     */
    private fun appendPair(sb: StringBuilder, k: String, v: String): StringBuilder {
        sb.append(k).append("=").append(v).append("; ")
        return sb
    }

    private fun buildCookieHeader(): String {
        val sb = StringBuilder()
        cookie?.let {
            appendCookie(sb, it)
        }
        return sb.toString()
    }

    /**
     * A null argument keeps any earlier cookie instead of clearing it.
     */
    fun setCookie(cookie: String?) {
        if (cookie != null) {
            this.cookie = cookie
        }
    }

    /**
     * Built fresh on every read, so a cookie set after construction is included.
     */
    val headers: Map<String, String>
        get() {
            val headers: MutableMap<String, String> = HashMap()
            if (sendCookie) {
                cookie?.let {
                    val cookie1: String = buildCookieHeader()
                    if (!TextUtils.isEmpty(cookie1)) {
                        headers["Cookie"] = cookie1
                    }
                }
            }
            if (!TextUtils.isEmpty(userAgent)) {
                headers["User-Agent"] = userAgent?: ""
            }

            return headers
        }

    init {
        sendCookie = YahooUrlChecker.isYahooUrl(url)
        if (uASdkName != null && uASdkVersionName != null) {
            userAgent = UserAgent2.getUserAgentWithProduct(uASdkVersionName, uASdkName)
        }
    }

}
