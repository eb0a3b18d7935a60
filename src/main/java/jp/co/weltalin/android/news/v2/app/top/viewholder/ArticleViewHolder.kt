/*
 * Binds one wide timeline article into a list row: title coloured by read state, provider name, an
 * optional image, comment count with buzz colouring, an optional divider and a menu icon. bind
 * points the row's click, long-click and menu listeners at private handlers that pass the article
 * to the caller's callbacks, and attaches tracking tags to the row view. unbind clears those tags
 * again.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView
import jp.co.weltalin.android.news.v2.domain.ArticleContent
import jp.co.weltalin.android.news.v2.domain.TimelineArticleWide
import app.logging.NoOpClickCallback
import news.display.listTitleColor
import tracking.clearTag
import tracking.tagList
import tracking.trackView

class ArticleViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Each child view is looked up once when the holder is built, so bind only updates values on
     * them.
     */
    private val title: TextView
            = view.findViewById(R.id.cell_feed_title)
    private val subText: TextView
            = view.findViewById(R.id.cell_feed_subtext)
    private val subTextMarginWithMenuIcon: View
            = view.findViewById(2131296601)
    private val image: NewsImageView
            = view.findViewById(R.id.cell_feed_wide_image)
    private val commentIcon: CommentCountImageView
            = view.findViewById(R.id.cell_feed_comment_icon)
    private val comment: CommentCountTextView
            = view.findViewById(R.id.cell_feed_comment)
    private val menu: LinearLayout
            = view.findViewById(R.id.cell_feed_menu)
    private val menuIcon: ImageView
            = view.findViewById(R.id.cell_feed_menu_icon)
    private val divider: View
            = view.findViewById(R.id.cell_list_under_divider)

    /**
     * Every bound property is set again on each call, because a recycled row still holds the
     * previous article's state; needDivider defaults to true, and passing false hides the bottom
     * line.
     */
    fun bind(
        article: TimelineArticleWide,
        category: String,
        onClick: (ArticleContent) -> Unit,
        onLongClick: (ArticleContent) -> Unit,
        onMenuClick: (ArticleContent) -> Unit,
        needDivider: Boolean = true
    ) {
        // Title
        title.text = article.title
        // listTitleColor takes the read flag; onClickArticle calls it with true, so a tapped row
        // shows the read colour at once.
        title.setTextColor(listTitleColor(article.isRead))

        // SubText
        subText.text = article.cpName

        // Image
        if (article.hasImage()) {
            image.loadImage(article.getImage())
        } else {
            // Clearing on the no-image path keeps a recycled row from showing the previous
            // article's picture.
            image.clearImage()
        }

        // BottomLine
        divider.isVisible = true
        // The divider is first made visible, so a row that earlier had it hidden gets it back when
        // needDivider is true.
        if (!needDivider) {
            divider.isVisible = false
        }

        // CommentCount
        commentIcon.setVisibility(article.hasComment())
        commentIcon.setColor(article.isCommentBuzzing())
        // The count goes in as text along with the has-comment and buzzing flags, and both the
        // icon and the text take the buzzing flag, so their colours match.
        comment.setCommentCount(
            article.commentCount.toString(),
            article.hasComment(),
            article.isCommentBuzzing()
        )
        comment.setColor(article.isCommentBuzzing())

        // Impression/Tap
        view.setOnClickListener { onClickArticle(onClick, article, it) }
        view.setOnLongClickListener { onLongClickArticle(onLongClick, article, it) }
        // Tags the row with the article's tracking parameters, an ElementId.Category built from
        // the category string, and a click callback carrying the article's index.
        view.tagList(article.ualParams, category.toElementId(), NoOpClickCallback(article.index))

        // Menu
        menuIcon.isVisible = article.hasMenu()
        // With no menu, the spacer beside the subtext becomes GONE, not just invisible, so it
        // takes no space.
        subTextMarginWithMenuIcon.isGone = !article.hasMenu()
        menu.setOnClickListener { onMenuClickArticle(onMenuClick, article, it) }
    }

    /**
     * Removes the tracking tags that bind attached to the row view.
     */
    fun unbind() {
        view.clearTag()
    }

    /**
     * The title is recoloured before the tap is forwarded, and trackView then runs on the holder's
     * row view, not on the listener's view argument.
     */
    private fun onClickArticle(onClick: (ArticleContent) -> Unit, article: TimelineArticleWide, view: View) {
        title.setTextColor(listTitleColor(true))
        onClick(article)
        this.view.trackView()
    }

    /**
     * Returning true consumes the long press, so no ordinary click fires after it.
     */
    private fun onLongClickArticle(onLongClick: (ArticleContent) -> Unit, article: TimelineArticleWide, view: View): Boolean {
        onLongClick(article)
        return true
    }

    private fun onMenuClickArticle(onMenuClick: (ArticleContent) -> Unit, article: TimelineArticleWide, view: View) {
        onMenuClick(article)
    }

    companion object {
        fun getLayoutId(): Int {
            return 2131493091
        }
    }
}
