/*
 * Fills a bottom-sheet footer with a preview of one comment, a comment count and share and add
 * buttons. setAuthorComment and setUserComment inflate a shared ViewStub into an author or a
 * normal user layout and then fill it in. A ViewStub leaves the view tree once inflated, so the
 * first of these calls fixes the layout, and later calls only refill the views. showEmptyFooter
 * shows the empty-state text in place of a comment. setCommentCount highlights the count above a
 * configured threshold, and invokeFirstClick expands the sheet only once.
 */
package jp.co.weltalin.android.news.v2.app.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import app.binding.FooterBinding
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import appcontext.AppContextHolder

class CommentFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FooterBottomSheet(context, attrs, defStyleAttr) {
    /**
     * The footer layout is inflated with this view as its parent.
     */
    private val binding: FooterBinding = FooterBinding.inflate(LayoutInflater.from(context), this)

    /**
     * One callback serves all three views, so it must tell them apart by the clicked view's id.
     */
    fun setItemClickCallback(callback: (View?) -> Unit) {
        findViewById<View>(R.id.detail_header_share).setOnClickListener(callback)
        findViewById<View>(R.id.comment_add_button).setOnClickListener(callback)
        findViewById<View>(R.id.comment_footer_empty).setOnClickListener(callback)
    }

    fun showEmptyFooter() {
        findViewById<NewsTextView?>(R.id.comment_footer_empty)?.run {
            visibility = VISIBLE
            refreshFont()
        }
        // In the empty state, the empty text is the only way to add a comment.
        findViewById<View>(R.id.comment_add_button).visibility = GONE
    }

    fun setAuthorComment(comment: CommentModule.AuthorComment) {
        // The stub is found only before its first inflate; after that the lookup returns null and
        // this block is skipped.
        findViewById<ViewStub?>(R.id.layout_user_area_stub)?.run {
            layoutResource = R.layout.layout_user_area_author
            inflate()
        }
        findViewById<View>(R.id.comment_footer_empty).visibility = GONE
        // Author layout shows the add icon and hides the user comment icon; setUserComment does
        // the opposite.
        findViewById<View>(R.id.user_comment_icon).visibility = GONE
        findViewById<ImageView>(R.id.comment_add_icon).visibility = VISIBLE
        findViewById<NewsImageView?>(R.id.user_comment_image)?.loadImage(comment.profileImageUrl)
        findViewById<NewsTextView?>(R.id.user_comment_title)?.run {
            val spannableBuilder = SpannableStringBuilder()
            val span = StyleSpan(Typeface.BOLD)
            // The builder is empty, so this is 0 and the bold span covers just the name.
            val startIndex = spannableBuilder.length
            spannableBuilder.append(comment.name)
            spannableBuilder.setSpan(span, startIndex, spannableBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // The title is appended after the span ends, so it is not bold; a name "N" and title
            // "T" give "NT" with only "N" bold.
            text = spannableBuilder.append(comment.getCommentatorTitle)
            refreshFont()
        }
        findViewById<NewsTextView?>(R.id.user_comment_comment)?.run {
            text = comment.noLineFeedText
            refreshFont()
        }
    }

    fun setUserComment(comment: CommentModule.UserComment) {
        findViewById<ViewStub?>(R.id.layout_user_area_stub)?.run {
            layoutResource = R.layout.layout_user_area_normal
            inflate()
        }
        findViewById<View>(R.id.comment_footer_empty).visibility = GONE
        findViewById<ImageView>(R.id.comment_add_icon).visibility = GONE
        findViewById<View>(R.id.user_comment_icon).visibility = VISIBLE

        findViewById<NewsImageView?>(R.id.user_comment_image)?.loadImage(comment.profileImageUrl)
        findViewById<NewsTextView?>(R.id.user_comment_comment)?.run {
            text = comment.noLineFeedText
            refreshFont()
        }
    }

    /**
     * Set by the first invokeFirstClick call and never reset.
     */
    private var firstClickInvoked = false

    /**
     * The first time the footer is shown with content, it opens expanded; later calls do nothing,
     * so a user who collapsed it keeps it that way.
     */
    fun invokeFirstClick() {
        if (firstClickInvoked) return
        firstClickInvoked = true
        expand()
    }

    fun setCommentCount(count: Int) {
        binding.commentCountText.setText(count.toString())
        // The test is strictly greater; with a threshold of 10, a count of 10 stays inactive and
        // 11 is active.
        val isActive = count > AppContextHolder.getInteger(R.integer.comment_footer_show_count)
        binding.commentCountText.setColor(isActive)
        binding.commentCountImage.setColor(isActive)
    }
}
