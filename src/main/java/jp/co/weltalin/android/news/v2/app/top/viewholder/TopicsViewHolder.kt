/*
 * Binds topic rows into the same article cell layout that ArticleNormalViewHolder uses. Each bind
 * overload settles the image from its own item type, then hands the title, read colour, listeners
 * and tracking tag to bindRow. unbind removes the tag that bindRow may set.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import news.display.listTitleColor
import tracking.TrackingParams
import tracking.clearTag
import tracking.tagList
import tracking.trackView

/**
 * Topic row of a category list with its image: a [TopicsItem] (thumbnail) or the category's head
 * [WideTopicItem]. A tap reports the item, a long press asks for its menu.
 */
class TopicsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.home3_article_title)
    private val subText: TextView = view.findViewById(R.id.home3_article_sub_text)
    private val image: NewsImageView = view.findViewById(R.id.home3_article_image)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.home3_cell_article, parent, false))

    fun bind(item: TopicsItem, category: String, onClick: (Any) -> Unit, onLongClick: (Any) -> Unit) {
        // The image is cleared when there is none, so a reused cell drops the previous row's
        // picture before the view is hidden.
        if (item.hasImageUrl) image.loadImage(item.imageUrl) else image.clearImage()
        image.isVisible = item.hasImageUrl
        bindRow(item, item.isRead(), item.ualParams, category, onClick, onLongClick)
    }

    fun bind(item: WideTopicItem, category: String, onClick: (Any) -> Unit, onLongClick: (Any) -> Unit) {
        // A wide image counts only with a non-empty url; a null or empty url hides the image view.
        val hasImage = !item.wideImage.url.isNullOrEmpty()
        if (hasImage) image.loadImage(item.wideImage) else image.clearImage()
        image.isVisible = hasImage
        bindRow(item, item.isRead, item.ualParams, category, onClick, onLongClick)
    }

    /**
     * isRead and params are passed in separately, taken from the concrete item's own properties.
     */
    private fun bindRow(
        item: TimelineTopic,
        isRead: Boolean,
        params: TrackingParams,
        category: String,
        onClick: (Any) -> Unit,
        onLongClick: (Any) -> Unit,
    ) {
        title.text = item.title
        title.setTextColor(listTitleColor(isRead))
        // Topic rows never show the sub text line, which the article row fills with cpName.
        subText.isVisible = false
        itemView.setOnClickListener {
            title.setTextColor(listTitleColor(true))
            itemView.trackView()
            // The item itself is passed on, so the receiver can tell a TopicsItem from a
            // WideTopicItem.
            onClick(item)
        }
        itemView.setOnLongClickListener {
            onLongClick(item)
            true
        }
        if (category.isNotEmpty()) {
            // Uses toCategoryId where the article row uses toElementId; for a WideTopicItem the
            // index is the topic's priority.
            itemView.tagList(params, category.toCategoryId(), NoOpClickCallback(item.index))
        }
    }

    fun unbind() {
        itemView.clearTag()
    }
}
