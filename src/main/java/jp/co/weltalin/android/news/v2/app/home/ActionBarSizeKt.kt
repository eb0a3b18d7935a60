/*
 * Reads the actionBarSize attribute from the app theme on every access and returns it truncated to
 * whole pixels, or 0 when the theme does not set it.
 */
package jp.co.weltalin.android.news.v2.app.home

import appcontext.getAppContext

// Taken from the theme's action bar size
val HOME_CATEGORY_TAB_HEIGHT: Int
    get() {
        val styledAttributes =
            getAppContext().theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarSize = styledAttributes.getDimension(0, 0f).toInt()
        styledAttributes.recycle()
        return actionBarSize
    }
