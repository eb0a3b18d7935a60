package acookie.client

import acookie.DebugLog
import acookie.GaidProvider
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising ID and the limit-ad-tracking setting from Play services. The lookup blocks,
 * so it must run off the main thread; any failure (no Play services, main thread, I/O) gives null.
 */
class AdvertisingIdProvider : GaidProvider {

    override fun getGaid(context: Context): String? = readInfo(context)?.id

    override fun getOptOut(context: Context): Boolean? = readInfo(context)?.isLimitAdTrackingEnabled

    private fun readInfo(context: Context): AdvertisingIdClient.Info? =
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            DebugLog.log("Failed to get advertising id.")
            null
        }
}
