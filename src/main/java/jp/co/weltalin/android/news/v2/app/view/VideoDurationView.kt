package jp.co.weltalin.android.news.v2.app.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Video length label laid over a thumbnail, e.g. "3:25": white single-line text on a
 * translucent dark background, unless the layout gives the view its own background.
 */
class VideoDurationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (background == null) {
            setBackgroundColor(BACKGROUND_COLOR)
            val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, 0)
        }
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        maxLines = 1
    }

    private companion object {
        const val BACKGROUND_COLOR = 0x99000000.toInt()
        const val PADDING_DP = 4
    }
}
