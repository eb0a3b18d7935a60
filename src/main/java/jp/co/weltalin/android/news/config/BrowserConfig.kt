package jp.co.weltalin.android.news.config

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView

/** Settings of the in-app browser's WebView. */
object BrowserConfig {
    /** Token the app adds to its WebView user agent so pages can tell they run inside the app. */
    private const val APP_USER_AGENT = "NewsApp-Android"

    /** Appends the app token once; a null agent gives the token alone. */
    @JvmStatic
    fun appendAppUserAgent(userAgent: String?): String {
        if (userAgent.isNullOrEmpty()) return APP_USER_AGENT
        if (userAgent.contains(APP_USER_AGENT)) return userAgent
        return "$userAgent $APP_USER_AGENT"
    }

    /** Local pages bundled with the app (file: URLs); they show no URL and no progress. */
    @JvmStatic
    fun isFileUrl(url: String?): Boolean = url != null && url.startsWith("file:")

    /** Extra request headers for a page load; the app sends none beyond the WebView's own. */
    @JvmStatic
    fun getHeaders(url: String?): Map<String, String> = HashMap()

    /**
     * JavaScript and DOM storage on, pop-up windows allowed (the browser hosts new windows),
     * the app user agent, and [cacheMode] when it is not -1.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun configureWebView(context: Context?, webView: WebView, cacheMode: Int) {
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.userAgentString = appendAppUserAgent(settings.userAgentString)
        if (cacheMode != -1) {
            settings.cacheMode = cacheMode
        }
    }
}
