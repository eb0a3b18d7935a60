/*
 * Binds a headline-only timeline article to a feed cell: the title is colored by read state, the
 * provider name is shown as subtext, and the comment icon and count show the comment state and
 * buzz color. The divider and the menu icon are optional. bind installs click, long-click and menu
 * listeners that pass the article to the caller's lambdas. It also tags the root view for tracking
 * with the category's element id and the article index. A tap recolors the title as read before
 * the callback runs and records a view afterwards. unbind clears the tag that bind set.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView
import jp.co.weltalin.android.news.v2.domain.ArticleContent
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNoImage
import news.display.listTitleColor
import tracking.clearTag
import tracking.tagList
import tracking.trackView

/**
 * 見出しタイプの cell の ViewHolder
 *
 * [TimelineArticleNoImage]
 */
class ArticleCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    private val titleView: TextView = view.findViewById(R.id.cell_feed_title)
    private val subTextView: TextView = view.findViewById(R.id.cell_feed_subtext)
    private val subTextMargin: View = view.findViewById(R.id.cell_feed_subtext_margin_end_of_menu_icon)
    private val commentIcon: CommentCountImageView = view.findViewById(R.id.cell_feed_comment_icon)
    private val commentView: CommentCountTextView = view.findViewById(R.id.cell_feed_comment)
    private val menuLayout: LinearLayout = view.findViewById(R.id.cell_feed_menu)
    private val menuIcon: ImageView = view.findViewById(R.id.cell_feed_menu_icon)
    private val fullDivider: View = view.findViewById(R.id.divider_full)

    fun bind(
        article: TimelineArticleNoImage,
        category: String,
        onClick: (ArticleContent) -> Unit,
        onLongClick: (ArticleContent) -> Unit,
        onMenuClick: (ArticleContent) -> Unit,
        needDivider: Boolean = true,
    ) {
        titleView.text = article.title
        titleView.setTextColor(listTitleColor(article.isRead))
        subTextView.text = article.cpName
        // The divider is reset to VISIBLE before the check because holders are reused, so a GONE
        // left by an earlier bind would otherwise stay.
        fullDivider.visibility = View.VISIBLE
        if (!needDivider) {
            fullDivider.visibility = View.GONE
        }
        commentIcon.setVisibility(article.hasComment())
        commentIcon.setColor(article.isCommentBuzzing())
        // The count is passed as text, so a commentCount of 12 becomes "12", along with the flags
        // that decide how it is shown.
        commentView.setCommentCount(
            "${article.commentCount}",
            article.hasComment(),
            article.isCommentBuzzing()
        )
        commentView.setColor(article.isCommentBuzzing())
        // Each bind replaces the listeners, so they always refer to the article bound most
        // recently.
        rootView.setOnClickListener { handleClick(onClick, article, it) }
        rootView.setOnLongClickListener { handleLongClick(onLongClick, article, it) }
        rootView.tagList(article.ualParams, category.toElementId(), NoOpClickCallback(article.index))
        menuIcon.visibility = if (article.hasMenu()) View.VISIBLE else View.GONE
        // The subtext margin follows the menu icon's visibility, so the spacing kept for the icon
        // disappears with it.
        subTextMargin.visibility = if (article.hasMenu()) View.VISIBLE else View.GONE
        menuLayout.setOnClickListener { handleMenuClick(onMenuClick, article, it) }
    }

    companion object {
        fun layoutId(): Int = R.layout.cell_feed
    }

    private fun handleMenuClick(onMenuClick: (ArticleContent) -> Unit, article: TimelineArticleNoImage, view: View?) {
        onMenuClick(article)
    }

    private fun handleClick(
        onClick: (ArticleContent) -> Unit,
        article: TimelineArticleNoImage,
        view: View?
    ) {
        // The title switches to the read color at once, without waiting for the caller to rebind
        // with an updated isRead.
        titleView.setTextColor(listTitleColor(true))
        onClick(article)
        rootView.trackView()
    }

    private fun handleLongClick(
        onLongClick: (ArticleContent) -> Unit,
        article: TimelineArticleNoImage,
        view: View?
    ): Boolean {
        onLongClick(article)
        // Returning true marks the long press as consumed, so no normal click follows it.
        return true
    }

    fun unbind() {
        // Removes the tracking tag attached by tagList in bind.
        rootView.clearTag()
    }
}
