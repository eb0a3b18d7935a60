package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * Article row with a thumbnail. A tap reports [ClickEvents.ItemClickEvent]; a long press reports the
 * same event to the long-click callback (the item menu).
 */
class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView? = view.findViewById(R.id.cell_feed_title)
    private val subText: TextView? = view.findViewById(R.id.cell_feed_subtext)
    private val image: NewsImageView? = view.findViewById(R.id.cell_feed_wide_image)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.item_article, parent, false))

    fun bind(article: PrefectureArticleItem, onClick: (Any) -> Unit, onLongClick: (Any) -> Boolean) {
        title?.text = article.title
        subText?.text = article.cpName
        // A recycled row may still show the previous article's image.
        if (article.imageUrl.isEmpty()) {
            image?.clearImage()
        } else {
            image?.loadImage(article.imageUrl)
        }
        itemView.setOnClickListener { onClick(ClickEvents.ItemClickEvent(article)) }
        itemView.setOnLongClickListener { onLongClick(ClickEvents.ItemClickEvent(article)) }
    }
}
