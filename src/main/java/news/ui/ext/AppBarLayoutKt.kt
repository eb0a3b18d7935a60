/*
 * Watches an AppBarLayout's offset with one listener, calling the collapsed callback when the bar
 * is fully scrolled away and the expanding callback once when it starts to open again.
 */
package news.ui.ext

import com.google.android.material.appbar.AppBarLayout

/**
 * AppBarLayout에 expand/collapse Callback을 등록
 */
fun AppBarLayout.addExpandCollapseCallbacks(
    onExpandingCallback: () -> Unit,
    onCollapsedCallback: () -> Unit
) {
    addOnOffsetChangedListener(
        object : AppBarLayout.OnOffsetChangedListener {
            private var collapsed = false
            // Read from the layout on the first offset event only, so a later change to its scroll
            // range is not picked up.
            private var totalScrollRange: Int = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.totalScrollRange
                }
                // The offset runs from 0 down to minus the range. For example, a range of 200 at
                // an offset of -200 gives 0, which means fully collapsed.
                if (totalScrollRange + verticalOffset == 0) {
                    onCollapsedCallback()
                    collapsed = true
                } else if (collapsed) {
                    // This fires only on the first event after a collapse, because the flag is
                    // then cleared.
                    onExpandingCallback()
                    collapsed = false
                }
            }
        }
    )
}
