package jp.co.weltalin.android.news.v2.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * Comment count text. Uses the highlight colour while the comments are active (buzzing), the
 * normal colour otherwise, like [CommentCountImageView].
 */
class CommentCountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setColor(isActive: Boolean) {
        setTextColor(ContextCompat.getColor(context, commentCountColor(isActive)))
    }

    /**
     * Shows [count] when [hasComment], otherwise hides the view; the colour follows [isActive].
     */
    fun setCommentCount(count: String, hasComment: Boolean, isActive: Boolean) {
        text = count
        visibility = if (hasComment) VISIBLE else GONE
        setColor(isActive)
    }
}
