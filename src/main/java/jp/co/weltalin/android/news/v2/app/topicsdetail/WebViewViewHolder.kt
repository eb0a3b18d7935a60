/*
 * Shows one article body inside a list row. The row's layout comes from layoutId() and must
 * contain the external_article_web_view view. bind sets the web view's text zoom from the font
 * size setting and loads the HTML body. It then registers the link loading callback and the page
 * visible callback, which hand link strings and visibility events back to the caller.
 */
package jp.co.weltalin.android.news.v2.app.topicsdetail

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.view.ArticleDetailWebView
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

@StabilityInferred(parameters = 0)
class WebViewViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val webView: ArticleDetailWebView = view.findViewById(R.id.external_article_web_view)

    fun bind(data: TopicsDetail.WebViewData, fontSize: FontSize, onWebViewPageCommitVisibleCallback: () -> Unit, onClickCallback: (String) -> Unit) {
        webView.settings.textZoom = fontSize.webRate
        webView.loadHtmlBody(data.htmlBody)
        webView.setUrlLoadingCallback(onClickCallback)
        webView.setOnPageCommitVisibleCallback(onWebViewPageCommitVisibleCallback)
    }

    companion object {
        fun layoutId(): Int = R.layout.item_web_view
    }
}
