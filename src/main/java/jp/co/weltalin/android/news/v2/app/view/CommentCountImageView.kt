package jp.co.weltalin.android.news.v2.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.news.R

/**
 * Comment icon shown next to a comment count. It is tinted with the highlight colour while the
 * comments are active (buzzing) and with the normal colour otherwise.
 */
class CommentCountImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setColor(isActive: Boolean) {
        setColorFilter(ContextCompat.getColor(context, commentCountColor(isActive)))
    }

    /**
     * Shown when [visible], otherwise gone.
     */
    fun setVisibility(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }
}

internal fun commentCountColor(isActive: Boolean): Int =
    if (isActive) R.color.comment_red else R.color.comment_tertiary
