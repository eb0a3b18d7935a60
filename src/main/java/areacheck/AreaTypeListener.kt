/*
 * Callback receiving the resolved area type together with the activity it applies to.
 */
package areacheck

import androidx.fragment.app.FragmentActivity
import jp.co.weltalin.android.sylemex.areachecker.AreaType

interface AreaTypeListener {
    fun onAreaType(activity: FragmentActivity, areaType: AreaType)
}
