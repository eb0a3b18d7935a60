/*
 * Provides the row holders for the history list. HistoryViewHolder fills the title, source and
 * thumbnail from a History and wires its tap and long press. HistoryTextViewHolder reuses that
 * binding and then hides the thumbnail, and EmptyHistoryViewHolder only inflates the empty layout.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.History
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.MyListItem

/**
 * 閲覧履歴の1行 (title, source and thumbnail). A tap passes the [History] to onClick, a long press
 * to onLongClick.
 */
open class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.home3_article_title)
    private val subText: TextView = view.findViewById(R.id.home3_article_sub_text)
    protected val image: NewsImageView = view.findViewById(R.id.home3_article_image)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.home3_cell_article, parent, false))

    open fun bind(item: History, onClick: (Any) -> Unit, onLongClick: (MyListItem) -> Unit) {
        val article = item.article
        title.text = article.title
        subText.text = article.cpName
        // An empty source name hides the line instead of leaving a blank gap.
        subText.isVisible = article.cpName.isNotEmpty()
        // A width of 0 means there is no picture to show. Clearing matters because holders are
        // recycled and would otherwise keep the previous row's image.
        val hasImage = article.getImage().width > 0
        if (hasImage) image.loadImage(article.getImage()) else image.clearImage()
        image.isVisible = hasImage
        itemView.setOnClickListener { onClick(item) }
        // Returning true consumes the long press, so the tap listener doesn't also fire.
        itemView.setOnLongClickListener {
            onLongClick(item)
            true
        }
    }
}

/** 閲覧履歴の1行、文字だけの表示設定のとき (no thumbnail). */
class HistoryTextViewHolder(inflater: LayoutInflater, parent: ViewGroup) : HistoryViewHolder(inflater, parent) {
    override fun bind(item: History, onClick: (Any) -> Unit, onLongClick: (MyListItem) -> Unit) {
        super.bind(item, onClick, onLongClick)
        // Runs after super.bind, which may have loaded a picture, so the row always ends up text
        // only.
        image.clearImage()
        image.isVisible = false
    }
}

/** 閲覧履歴がないときの1行. */
class EmptyHistoryViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.my_history_empty, parent, false))
