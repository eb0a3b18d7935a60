/*
 * Supplies the navigation view of the hosting activity, which must be a NavigationActivity.
 */
package jp.co.weltalin.android.news.v2.app.top

import android.view.View
import androidx.fragment.app.FragmentActivity
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity

internal class EconomyNavigationViewProvider(private val activity: FragmentActivity?) : () -> View? {
    /**
     * A null activity or any other activity type makes the cast throw.
     */
    override fun invoke(): View? = (activity as NavigationActivity).getNavigationView()
}
