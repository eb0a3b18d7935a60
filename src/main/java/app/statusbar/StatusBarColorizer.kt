/*
 * Sets the hosting activity's status bar to a color given as a string, which is parsed on each
 * call.
 */
package app.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

class StatusBarColorizer(private val activity: Activity, private val color: String) {

    fun applyStatusBarColor() {
        val window = activity.window
        // Without this flag the window does not draw the status bar background, so the color would
        // not appear.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor(color) // 状態バーに表示される色
    }

}
