package jp.co.weltalin.android.news.v2.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view of an article or topic body given as HTML. Links tapped in the body are not followed
 * here; they go to the URL-loading callback, so the screen decides where to open them. The
 * page-commit-visible callback tells the screen that the body has been drawn.
 */
@SuppressLint("SetJavaScriptEnabled")
class ArticleDetailWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle,
) : WebView(context, attrs, defStyleAttr) {

    private var urlLoadingCallback: ((String) -> Unit)? = null
    private var pageCommitVisibleCallback: (() -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val callback = urlLoadingCallback ?: return false
                callback(request.url.toString())
                return true
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val callback = urlLoadingCallback ?: return false
                callback(url)
                return true
            }

            override fun onPageCommitVisible(view: WebView, url: String?) {
                super.onPageCommitVisible(view, url)
                pageCommitVisibleCallback?.invoke()
            }
        }
    }

    /** Shows the HTML body; relative links resolve against the news site. */
    fun loadHtmlBody(htmlBody: String) {
        loadDataWithBaseURL(BASE_URL, htmlBody, "text/html", "utf-8", null)
    }

    /** Called with the URL of each link tapped in the body instead of loading it here. */
    fun setUrlLoadingCallback(callback: (String) -> Unit) {
        urlLoadingCallback = callback
    }

    /** Called each time a loaded body becomes visible. */
    fun setOnPageCommitVisibleCallback(callback: () -> Unit) {
        pageCommitVisibleCallback = callback
    }

    private companion object {
        const val BASE_URL = "https://news.example"
    }
}
