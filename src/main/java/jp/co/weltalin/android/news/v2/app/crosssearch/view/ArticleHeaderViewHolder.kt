/*
 * Shows an ArticleHeaderItem's title as the text of one RecyclerView row, with no click handling.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.view

import androidx.recyclerview.widget.RecyclerView
import app.binding.NewsTextBinding
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.ArticleHeaderItem

/**
 * 各記事の見出しを表すViewHolder
 */
class ArticleHeaderViewHolder(binding: NewsTextBinding) : RecyclerView.ViewHolder(binding.root) {
    private val title: NewsTextView = binding.textView

    /**
     * Each bind overwrites the title, so a recycled row shows only the current item.
     */
    fun bind(articleHeader: ArticleHeaderItem) {
        title.text = articleHeader.title
    }
}
