/*
 * Binds a LinkItem to a title row so that tapping the title passes that item to a callback.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleBinding
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.LinkItem

class LinkViewHolder(
    binding: TitleBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val link: TextView = binding.titleText

    /**
     * Writes no text, only a listener, which each rebind replaces.
     */
    fun bind(data: LinkItem, callback: (Any) -> Unit) {
        link.setOnClickListener {
            callback.invoke(data)
        }
    }
}
