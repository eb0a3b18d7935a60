/*
 * Converts the device class to the common API's numeric code (phone and tablet 1, TV 2) or to a
 * playback VmDevice.
 */
package jp.co.weltalin.gyao.foundation.player

import android.os.Build
import jp.co.weltalin.gyao.foundation.network.playback.cyrerix.type.VmDevice

enum class DeviceType {
    PHONE,
    TABLET,
    TV;

    fun toCommonApiParameter(): Int {
        return when (this) {
            PHONE, TABLET -> 1
            TV -> 2
        }
    }

    fun toPlaybackDevice(): VmDevice =
        when (this) {
            PHONE -> VmDevice.SMT
            TABLET -> VmDevice.SMT
            // Build.MANUFACTURER picks FIRETV for Amazon hardware and ANDROIDTV for any other TV.
            TV -> if (Build.MANUFACTURER == "Amazon") VmDevice.FIRETV else VmDevice.ANDROIDTV
        }
}
