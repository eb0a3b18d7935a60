package jp.co.weltalin.android.news.app.fragment.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.notification.FontSizeLoader
import jp.co.weltalin.android.news.libs.detail.DetailWebViewClient
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData

/**
 * Body of the article detail screen. DetailActivity puts it into its contents with the loaded
 * article under the argument "article_data"; the article HTML is shown in a WebView at the
 * font size setting's zoom. Taps on links go through [DetailWebViewClient]; fullscreen video goes
 * through [FullscreenChromeClient] to the activity's [DetailArticleViewModel].
 */
class ArticleTimeLineFragment : Fragment() {

    private var webView: WebView? = null

    /** The activity's view model holds the fullscreen state, so the activity can lay it out. */
    fun getFullscreenHelper(): DetailArticleViewModel =
        ViewModelProvider(requireActivity()).get(DetailArticleViewModel::class.java)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val data = requireArguments().getSerializable(ARG_ARTICLE_DATA) as NewsJoinDetailData
        val web = WebView(requireContext())
        web.settings.javaScriptEnabled = true
        web.settings.textZoom = FontSizeLoader(requireContext()).load().webRate
        web.webViewClient = DetailWebViewClient(requireActivity(), this, data)
        web.webChromeClient = FullscreenChromeClient(null, this)
        // Same base as DetailWebViewClient's reload after login, so relative links resolve alike.
        web.loadDataWithBaseURL(BASE_URL, data.body ?: "", "text/html", "utf-8", null)
        webView = web
        return web
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private companion object {
        const val ARG_ARTICLE_DATA = "article_data"
        const val BASE_URL = "https://news.weltalin.co.jp"
    }
}
