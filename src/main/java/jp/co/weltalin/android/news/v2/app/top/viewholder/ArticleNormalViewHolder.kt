/*
 * Binds one TimelineArticleNormal into the home3_cell_article layout: the title in its read or
 * unread colour, the cpName line, an optional image, and click and long-click callbacks that hand
 * the article back. bind tags the row for list tracking when a category is given, and unbind
 * removes that tag, so the two are paired as a holder is reused.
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
import jp.co.weltalin.android.news.v2.domain.ArticleContent
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNormal
import news.display.listTitleColor
import tracking.clearTag
import tracking.tagList
import tracking.trackView

/**
 * Timeline article row with a thumbnail beside the title ([TimelineArticleNormal]).
 */
class ArticleNormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.home3_article_title)
    private val subText: TextView = view.findViewById(R.id.home3_article_sub_text)
    private val image: NewsImageView = view.findViewById(R.id.home3_article_image)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.home3_cell_article, parent, false))

    /**
     * Every listener is set again on each bind, so a reused holder never keeps the previous
     * article's callbacks.
     */
    fun bind(
        article: TimelineArticleNormal,
        category: String,
        onClick: (ArticleContent) -> Unit,
        onLongClick: (ArticleContent) -> Unit,
    ) {
        title.text = article.title
        title.setTextColor(listTitleColor(article.isRead))
        subText.text = article.cpName
        // The image view is hidden, not just emptied, when the article has none.
        image.isVisible = article.hasImage()
        // A recycled row may still show the previous article's image.
        if (article.hasImage()) image.loadImage(article.getImage()) else image.clearImage()
        itemView.setOnClickListener {
            // Shown as read at once, before the callback opens the article.
            title.setTextColor(listTitleColor(true))
            itemView.trackView()
            onClick(article)
        }
        itemView.setOnLongClickListener {
            onLongClick(article)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
        // With an empty category no tag is set here, and a tag from an earlier bind stays until
        // unbind.
        if (category.isNotEmpty()) {
            itemView.tagList(article.ualParams, category.toElementId(), NoOpClickCallback(article.index))
        }
    }

    fun unbind() {
        itemView.clearTag()
    }
}
