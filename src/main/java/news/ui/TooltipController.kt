/*
 * Builds one tooltip, anchored below a view, when the controller is created and shows or hides it
 * on request. Because show hides a tooltip that is already showing, calling it twice restarts the
 * tooltip. findTooltipView looks among the window's decor view children for a tooltip view.
 */
package news.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import it.sephiroth.android.library.tooltip.Tooltip
import jp.co.weltalin.android.news.R

class TooltipController(context: Context, anchor: View) {

    private val tooltip = Tooltip.make(
        context,
        Tooltip.Builder()
            .anchor(anchor, Tooltip.Gravity.BOTTOM)
            .showDelay(300L)
            .text(context.resources, R.string.news_onB_tooltip)
            .withArrow(true)
            .withOverlay(true)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0L)
            .withStyleId(R.style.tooltipTextStyle)
            .build()
    )

    fun findTooltipView(window: Window): View? {
        val root = window.decorView as ViewGroup
        // Only direct children of the decor view are checked, not deeper descendants. Null is
        // returned when none of them is a tooltip view.
        for (index in 0..root.childCount) {
            val child = root.getChildAt(index)
            if (child is Tooltip.TooltipView) {
                return child
            }
        }
        return null
    }

    fun show() {
        if (tooltip.isShown) {
            hide()
        }
        tooltip.show()
    }

    fun hide() {
        tooltip.hide()
    }
}
