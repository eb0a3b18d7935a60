/*
 * Renders the cross-search rows in three steps. getItemViewType maps each row class to a number,
 * onCreateViewHolder builds the view for that number, and onBindViewHolder fills the view by the
 * row's class. Headers, links, empty notices and the Twitter-info link use generated bindings,
 * realtime results use a WebView, and all comment rows share a plain TextView. Each new items list
 * redraws every row.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameTextBinding
import app.binding.NewsTextBinding
import app.binding.TextItemBinding2
import app.binding.TitleBinding
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.AboutTwitterItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.ArticleHeaderItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.CommentArticleItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.CommentArticleTextItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.CommentWithTitleItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.CommentWithoutTitleItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.LinkItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.NoContentItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.TwitterItem

/**
 * 横串検索の一覧。[items] は CrossSearchListState が組み立てた表示順のリスト。
 *
 * @param onClick リンク類のタップ
 * @param onWebViewLoaded リアルタイム検索の HTML を読み終えたとき
 */
class CrossSearchAdapter(
    private val onClick: (Any) -> Unit,
    private val onWebViewLoaded: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter runs only when a new list is assigned, so that assignment is what triggers the
     * full redraw.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must match the branches of onCreateViewHolder, because onBindViewHolder casts
     * the holder by the row's class. A row class missing here gets type 0, an empty View that is
     * never bound.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ArticleHeaderItem -> 1
        is LinkItem -> 2
        is NoContentItem -> 3
        is AboutTwitterItem -> 4
        is TwitterItem -> 5
        is CommentArticleItem, is CommentArticleTextItem, is CommentWithTitleItem, is CommentWithoutTitleItem -> 6
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> ArticleHeaderViewHolder(NewsTextBinding.inflate(inflater, parent, false))
            2 -> LinkViewHolder(TitleBinding.inflate(inflater, parent, false))
            3 -> NoContentViewHolder(FrameTextBinding.inflate(inflater, parent, false))
            4 -> AboutTwitterViewHolder(TextItemBinding2.inflate(inflater, parent, false))
            // Finishing a page calls onWebViewLoaded, which in the activity assigns a new items
            // list and so rebinds every row.
            5 -> object : RecyclerView.ViewHolder(WebView(parent.context).apply {
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String?) = onWebViewLoaded()
                }
            }) {}
            // All four comment row classes fall here, and each is shown as one line of text.
            6 -> object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // NoContentItem is sealed, so its Twitter and Article objects both reach the same branch,
        // each with its own text.
        when (val item = items[position]) {
            is ArticleHeaderItem -> (holder as ArticleHeaderViewHolder).bind(item)
            is LinkItem -> (holder as LinkViewHolder).bind(item, onClick)
            is NoContentItem -> (holder as NoContentViewHolder).bind(item)
            is AboutTwitterItem -> (holder as AboutTwitterViewHolder).bind(item, onClick)
            is TwitterItem -> (holder.itemView as WebView).let { webView ->
                if (webView.tag != item.html) {
                    // The tag keeps the HTML that was last loaded. Each finished load rebinds all
                    // rows, so loading only when the HTML differs keeps the same page from loading
                    // again on every rebind.
                    webView.tag = item.html
                    webView.loadDataWithBaseURL(null, item.html, "text/html", "UTF-8", null)
                }
            }
            is CommentArticleItem -> (holder.itemView as TextView).text = item.commentArticle.title
            is CommentArticleTextItem -> (holder.itemView as TextView).text = item.commentArticle.title
            is CommentWithTitleItem -> (holder.itemView as TextView).text = item.comment.commentatorTitle + " " + item.comment.text
            is CommentWithoutTitleItem -> (holder.itemView as TextView).text = item.comment.name + " " + item.comment.text
        }
    }
}
