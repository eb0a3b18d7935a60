/*
 * Hands out one fixed Fragment on every call, as a producer function.
 */
package jp.co.weltalin.android.news.v2.app.top

import androidx.fragment.app.Fragment

class BylineFragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
