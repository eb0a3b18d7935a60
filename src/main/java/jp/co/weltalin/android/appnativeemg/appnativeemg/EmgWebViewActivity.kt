/*
 * Full-screen WebView that opens a url passed in through an Intent extra. `launch` is the entry
 * point both notice views use.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import jp.co.weltalin.android.appnativeemg.R

class EmgWebViewActivity : FragmentActivity() {
    companion object {
        private const val BUNDLE_URL = "BUNDLE_URL"
        fun launch(context: Context, url: String) {
            val intent = Intent(context, EmgWebViewActivity::class.java)
            intent.putExtra(BUNDLE_URL, url)
            // This flag is needed because callers pass a view's Context, which may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emg_web_view_activity)
        val url: String? = intent.getStringExtra(BUNDLE_URL)
        // A missing extra becomes an empty string, so `loadUrl` always gets a non-null value.
        val rawUrl = url ?: ""

        findViewById<WebView>(R.id.emg_web_view).apply {
            // With its own client set, the WebView loads followed links in place instead of
            // handing them to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // `resumeTimers` is process-wide and restarts JavaScript timers that were paused in
            // any WebView.
            resumeTimers()
            loadUrl(rawUrl)
        }
    }

    override fun onBackPressed() {
        findViewById<WebView>(R.id.emg_web_view).apply {
            // Back first steps through the page history. Only when no history is left does the
            // screen close.
            if (canGoBack()) goBack() else super.onBackPressed()
        }
    }
}
