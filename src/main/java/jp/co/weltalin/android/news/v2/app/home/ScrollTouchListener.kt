package jp.co.weltalin.android.news.v2.app.home

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Registered on a home list both as touch and as scroll listener: it follows the list's scroll
 * offset and reports each touch event together with that offset. The touch is never consumed.
 */
class ScrollTouchListener(
    private val onScrollTouch: (Pair<Int, MotionEvent>) -> Unit
) : RecyclerView.OnScrollListener(), View.OnTouchListener {
    private var scrollY = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        scrollY = recyclerView.computeVerticalScrollOffset()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        onScrollTouch(scrollY to event)
        return false
    }
}
