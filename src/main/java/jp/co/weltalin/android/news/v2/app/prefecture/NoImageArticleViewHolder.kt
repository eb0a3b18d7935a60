/*
 * Binds a prefecture article to a text-only row: the title and source name fill the two text
 * views, and both a tap and a long press pass the article, wrapped in ClickEvents.ItemClickEvent,
 * to the caller's callbacks.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * Article row of title and source only (text-only list setting, or an article without image).
 */
class NoImageArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id; bind then
     * skips that text.
     */
    private val title: TextView? = view.findViewById(R.id.cell_feed_title)
    private val subText: TextView? = view.findViewById(R.id.cell_feed_subtext)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.cell_feed, parent, false))

    fun bind(article: PrefectureArticleItem, onClick: (Any) -> Unit, onLongClick: (Any) -> Boolean) {
        title?.text = article.title
        subText?.text = article.cpName
        itemView.setOnClickListener { onClick(ClickEvents.ItemClickEvent(article)) }
        itemView.setOnLongClickListener { onLongClick(ClickEvents.ItemClickEvent(article)) }
    }
}
