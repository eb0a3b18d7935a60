package news.omsdk

import android.view.View
import model.Ad2 as Ad

/**
 * Viewability measurement of a native ad shown in a list row: started when the row is bound,
 * paused when it is recycled. An ad without native-ad data (null) is not measured.
 */
object AdTracker {
    /**
     * @param view the row showing the ad
     * @param excludeView a view over the row that measurement should not count as covering it
     */
    fun trackImpression(view: View, ad: Ad?, excludeView: View? = null) {
        ad?.let { view.startMeasurement(it, excludeView) }
    }

    fun untrackImpression(view: View, ad: Ad?) {
        ad?.let { view.pauseMeasurement(it) }
    }
}
