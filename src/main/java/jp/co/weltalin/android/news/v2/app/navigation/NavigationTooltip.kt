/*
 * Wraps one Tooltip that is built in the constructor and anchored above the given view, and shows,
 * hides or queries it. The text and anchor are therefore fixed for each object.
 */
package jp.co.weltalin.android.news.v2.app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import it.sephiroth.android.library.tooltip.Tooltip
import appcontext.AppContextHolder

/**
 * アンカーの上にツールチップを表示するクラス
 */
class NavigationTooltip(context: Context, anchor: View, @StringRes textRes: Int) {

    /**
     * The tooltip appears 300 ms after show, and a touch anywhere closes it without consuming that
     * touch, so the touched view still receives it.
     */
    private val tooltip = Tooltip.make(
        context,
        Tooltip.Builder()
            .anchor(anchor, Tooltip.Gravity.TOP)
            .showDelay(300L)
            .text(AppContextHolder.getString(textRes))
            .withArrow(true)
            .withOverlay(true)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0L)
            // スタイルリソース
            .withStyleId(2131952411)
            .build()
    )

    /**
     * decorView 直下から表示中のツールチップを探す
     */
    fun findTooltip(window: Window): View? {
        val rootView = window.decorView as ViewGroup
        // Only direct children of the decor view are checked, so a tooltip nested deeper in the
        // hierarchy is not found.
        for (i in 0..rootView.childCount) {
            val child = rootView.getChildAt(i)
            if (child is Tooltip.TooltipView) {
                return child
            }
        }
        return null
    }

    fun show() {
        // When the tooltip is already visible, a repeated show goes through hide before showing
        // again.
        if (tooltip.isShown) {
            hide()
        }
        tooltip.show()
    }

    fun hide() {
        tooltip.hide()
    }

    fun isShowing(): Boolean {
        return tooltip.isShown
    }
}
