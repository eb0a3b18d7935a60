/*
 * Reads the limit-ad-tracking flag from an advertising ID info object, logs its value and returns
 * it unchanged.
 */
package ads.request

import app.log.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class OptOutChecker {

    fun checkOptOut(info: AdvertisingIdClient.Info): Boolean {
        val optout = info.isLimitAdTrackingEnabled
        Logger.log("optout is : $optout")
        return optout
    }
}
