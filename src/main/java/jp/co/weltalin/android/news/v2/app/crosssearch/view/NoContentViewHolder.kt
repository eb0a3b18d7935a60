/*
 * Displays a NoContentItem's text in one RecyclerView row, with no click handling.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameTextBinding
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.NoContentItem

/**
 * 選択した検索種別のコンテンツがないことを表すテキストを表示するためのViewHolder
 */
class NoContentViewHolder (
    binding: FrameTextBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val noContentTextView: TextView = binding.text

    /**
     * Copies the text on every bind, so a recycled holder never keeps earlier text.
     */
    fun bind(data: NoContentItem) {
        noContentTextView.text = data.text
    }
}
