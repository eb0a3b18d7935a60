/*
 * Click handler that smooth-scrolls the timeline to the comment item, then runs the footer's
 * comment action.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollToCommentAction(private val fragment: ArticleTimeLineFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        val commentPosition = fragment.getCommentViewModel().getCommentPosition()
        // Negative means no comment item; the footer action is skipped too.
        if (commentPosition < 0) return

        PositionSmoothScroller(fragment.context)
            .also {
                it.targetPosition = commentPosition
            }.also { smoothScroller ->
                (fragment.getRecyclerBinding()?.recyclerView?.layoutManager as? LinearLayoutManager)?.startSmoothScroll(smoothScroller)
            }

        fragment.getFooterViewModel().getCommentAction().execute()
    }

}
