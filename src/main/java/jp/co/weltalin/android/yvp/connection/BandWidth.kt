/*
 * Classifies the device's current connection as Wi-Fi or mobile and reports it as an integer code.
 * getBandWidth calls isWifiConnected, which looks up the ConnectivityManager and passes it to
 * hasWifiTransport to inspect the active network's capabilities.
 */
package jp.co.weltalin.android.yvp.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.annotation.VisibleForTesting

internal class BandWidth {

    @VisibleForTesting
    enum class BandWidthType(val rawValue: Int) {
        MOBILE(1),
        WIFI(2)
    }

    companion object {
        fun getBandWidth(context: Context): Int {
            // Any case not proven to be Wi-Fi, including no network at all, yields MOBILE (1);
            // only Wi-Fi yields 2.
            return if (isWifiConnected(context)) BandWidthType.WIFI.rawValue else BandWidthType.MOBILE.rawValue
        }

        @VisibleForTesting
        fun isWifiConnected(context: Context): Boolean {
            // A missing or differently typed service becomes null here and is reported as not
            // Wi-Fi.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return cm?.let { hasWifiTransport(it) } ?: false
        }

        @VisibleForTesting
        fun hasWifiTransport(cm: ConnectivityManager): Boolean {
            // No active network or no capabilities counts as not Wi-Fi.
            val active = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(active) ?: return false
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
    }
}
