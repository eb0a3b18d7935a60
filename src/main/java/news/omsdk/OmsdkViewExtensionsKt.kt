/*
 * Extension functions that start and pause OM SDK measurement for a View by handing the view and
 * ad data to OmSdkUtil; pausing also passes the application context.
 */
package news.omsdk

import android.view.View
import app.ads.FriendlyObstruction2 as FriendlyObstruction
import ads.carousel.OmSdkUtil
import appcontext.getAppContext
import jp.co.weltalin.android.ads.sharedlib.omsdk.YJFriendlyObstructionType
import model.Ad2 as Ad

/**
 * ViewへのAdSessionを開始する
 * @param data AdSession
 * @param excludeView 除外するview
 */
fun View.startMeasurement(data: Ad, excludeView: View? = null) {
    // A given excluded view is registered as a not-visible friendly obstruction; without one, the
    // plain view overload is used.
    if (excludeView != null) {
        OmSdkUtil.startMeasurementWithTrackers(data, this,
            FriendlyObstruction(excludeView,YJFriendlyObstructionType.NOT_VISIBLE,"obstructionView"))
    } else
        OmSdkUtil.startMeasurementForView(data, this)
}

/**
 * ViewのAdSession一時停止
 * @param data 一時停止対象のAdSession
 */
fun View.pauseMeasurement(data:Ad) = OmSdkUtil.pauseMeasurement(data, getAppContext())
