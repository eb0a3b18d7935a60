/*
 * Smooth scroller that lines a target item's top edge up with the list's top on arrival.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class FooterSmoothScroller(context: Context?): LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START

}
