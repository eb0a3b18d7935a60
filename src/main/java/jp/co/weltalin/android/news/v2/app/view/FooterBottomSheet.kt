/*
 * Gives a RelativeLayout that acts as a bottom sheet simple controls to hide it, expand it and
 * check whether it is expanded, all through the BottomSheetBehavior attached to it. The companion
 * swaps two such footers by showing one and hiding the other.
 */
package jp.co.weltalin.android.news.v2.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import appcontext.AppContextHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.co.weltalin.android.news.R

abstract class FooterBottomSheet @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrSet, defStyleAttr) {
    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless this view is a
     * CoordinatorLayout child with a BottomSheetBehavior, so every method here needs that layout.
     */
    fun hide() {
        BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun expand() {
        BottomSheetBehavior.from(this).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // The peek height comes from a dimension resource, and toInt drops the fraction, so
            // 56.7 becomes 56 pixels.
            peekHeight = AppContextHolder.dimension(R.dimen.footer_bottom_sheet_peek_height).toInt()
        }
    }

    fun isExpanded(): Boolean = BottomSheetBehavior.from(this).state == BottomSheetBehavior.STATE_EXPANDED

    companion object FooterSwitcher {
        /**
         * The first footer is expanded before the second is hidden, and the call has no effect on
         * any other footer.
         */
        fun switchFooters(expandFooterView: FooterBottomSheet, collapseFooterView: FooterBottomSheet) {
            expandFooterView.expand()
            collapseFooterView.hide()
        }
    }
}
