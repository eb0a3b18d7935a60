/*
 * Writes and expires cookies in the shared WebView cookie store, turning on cookie acceptance
 * before each write. Failures are logged and swallowed, so callers get no signal.
 */
package acookie.client

import acookie.CookieStore2
import acookie.DebugLog
import android.webkit.CookieManager

/**
 * WebViewコンテキストのCookieStore実装
 */
class WebCookieManager : CookieStore2 {
    override fun setCookie(url: String, value: String) {
        val cookieManager: CookieManager
        try {
            cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setCookie(url, value)
        } catch (e: Exception) {
            DebugLog.log("Failed to set Cookie.")
        }
    }

    override fun deleteCookie(url: String, name: String, domain: String, path: String) {
        // 削除の代わりに過去の日付でexpireさせる。
        val cookieManager: CookieManager
        try {
            cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Domain and Path must match the ones the cookie was set with. Otherwise a separate
            // cookie is written and the old one does not expire.
            cookieManager.setCookie(
                url,
                "$name=; Expires=Wed, 1 Jan 2020 00:00:00 GMT; Domain=$domain; Path=$path"
            )
        } catch (e: Exception) {
            DebugLog.log("Failed to remove Cookie.")
        }
    }
}
