/*
 * Smooth scroller that ends with the target position's item pinned to the top of the list.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class PositionSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }

}
