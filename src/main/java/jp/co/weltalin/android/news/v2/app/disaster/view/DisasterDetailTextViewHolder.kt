/*
 * Shows a disaster article's HTML body in a web view inside a recycler list. The init block wires
 * the callbacks once per holder: a finished page load goes to onLoaded, and every link navigation
 * goes to onClick as an open-URL action instead of loading in place. bind runs for each item and
 * applies the font zoom and image loading before it loads the HTML.
 */
package jp.co.weltalin.android.news.v2.app.disaster.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import app.binding.WebViewBinding
import jp.co.weltalin.android.news.app.view.NewsWebView
import jp.co.weltalin.android.news.v2.app.disaster.DisasterDetailItem.DisasterDetailAction
import jp.co.weltalin.android.news.v2.app.disaster.DisasterDetailItem.DisasterDetailTextItem
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * 防災ニュース基本詳細ビュー
 */
@SuppressLint("SetJavaScriptEnabled")
class DisasterDetailTextViewHolder(
    binding: WebViewBinding,
    onClick: (Any) -> Unit,
    onLoaded: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    private val webView: NewsWebView = binding.webView

    init {
        webView.loadListener = NewsWebView.OnPageLoadedListener { onLoaded() }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { onClick(DisasterDetailAction.OpenUrlAction(it)) }
                // Returning true stops the web view from navigating even when url is null, so it
                // keeps showing the bound HTML.
                return true
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // A 1x1 bitmap is always returned in place of the platform's default poster.
            override fun getDefaultVideoPoster(): Bitmap? {
                // デフォルトのポスター画像の代わりに1x1の空ビットマップを返す
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        @Suppress("DEPRECATION")
        settings.defaultTextEncodingName = null
        settings.saveFormData = false
        settings.setNeedInitialFocus(false)
        settings.setSupportMultipleWindows(false)
        settings.domStorageEnabled = true
    }

    fun bind(item: DisasterDetailTextItem, fontSize: FontSize, isConnectNetwork: Boolean) {
        webView.settings.textZoom = fontSize.webRate
        // When offline, images are not fetched automatically, while the inline HTML text still
        // renders.
        webView.settings.loadsImagesAutomatically = isConnectNetwork
        // The text is loaded as data with a fixed base URL so relative links resolve against it,
        // and no history URL is passed.
        webView.loadDataWithBaseURL("https://news.example", item.text, "text/html", "utf-8", null)
    }
}
