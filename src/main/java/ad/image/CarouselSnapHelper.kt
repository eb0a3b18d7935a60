/*
 * Snaps a horizontal RecyclerView carousel so the chosen card's start sits
 * DensityUtils.toPixels(context, 8) in from the padded start, and turns fling speed into page
 * jumps. findTargetSnapPosition first reads the card in view through findSnapView into
 * currentPage. It then moves one or two pages, clamped to 0..cardSize-1, or leaves slow flings to
 * LinearSnapHelper. calculateDistanceToFinalSnap gives the scroll offset. Vertical or non-linear
 * layouts use the base class.
 */
package ad.image

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import melbevia.util.DensityUtils

class CarouselSnapHelper constructor(
    private val cardSize: Int
) : LinearSnapHelper() {

    /**
     * Adapter position of the card in view, refreshed from findSnapView at the start of each fling
     * and then overwritten with the chosen target.
     */
    private var currentPage: Int = 0

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        return if (layoutManager.canScrollHorizontally()) {
            // Horizontal distance from the card's decorated start to the padded start, less the
            // offset, so the card rests that far in from the edge; the vertical distance is always
            // 0.
            intArrayOf(
                distanceToCenter(targetView, getHorizontalHelper(layoutManager)) - DensityUtils.toPixels(
                    targetView.context,
                    8
                ), 0
            )
        } else {
            super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                findCenteredView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                super.findSnapView(layoutManager)
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        findSnapView(layoutManager)?.let { currentPage = layoutManager.getPosition(it) }
        val forwardDirection = if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }
        // A fast fling moves two pages, a moderate one moves one page
        val scrollBoundary = abs(velocityX)
        // Speed is taken from velocityX alone. Example with cardSize 5: on page 3, velocity 12000
        // gives min(5, 4) = 4; on page 0, velocity -3000 gives max(-1, 0) = 0; velocity 1500 goes
        // to LinearSnapHelper and leaves currentPage as read.
        val target = when {
            scrollBoundary > 10000 -> {
                if (forwardDirection) {
                    min(currentPage + 2, cardSize - 1)
                } else {
                    max(currentPage - 2, 0)
                }
            }
            scrollBoundary > 2000 -> {
                if (forwardDirection) {
                    min(currentPage + 1, cardSize - 1)
                } else {
                    max(currentPage - 1, 0)
                }
            }
            else -> {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
            }
        }
        // currentPage is read from the snap view at the start of each fling and then set to
        // the fast fling target.
        currentPage = target
        return target
    }

    private fun distanceToCenter(targetView: View, helper: OrientationHelper) =
        helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun findCenteredView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        var targetView: View? = null
        with(layoutManager as LinearLayoutManager) {
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            // Once the last card is fully visible, or nothing is visible, the method returns null
            // and no snap is made.
            val isLastItem = findLastCompletelyVisibleItemPosition() == itemCount - 1
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && !isLastItem) {
                val currentView = layoutManager.findViewByPosition(firstVisibleItemPosition)
                // The first visible card is kept while its decorated end is at least half its
                // width past the parent's left edge. For example, with width 300, an end of 160
                // keeps it, while an end of 120 moves to the next card.
                val leftBounds =
                    helper.getDecoratedEnd(currentView) >= helper.getDecoratedMeasurement(
                        currentView
                    ) / 2 && helper.getDecoratedEnd(currentView) > 0

                if (leftBounds) {
                    targetView = currentView
                } else {
                    // When the first fully visible card is the last item, no target is chosen.
                    val completelyVisible =
                        findFirstCompletelyVisibleItemPosition() == itemCount - 1
                    if (!completelyVisible) {
                        targetView = layoutManager.findViewByPosition(firstVisibleItemPosition + 1)
                    }
                }
            }
        }
        return targetView
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return OrientationHelper.createHorizontalHelper(layoutManager)
    }
}
