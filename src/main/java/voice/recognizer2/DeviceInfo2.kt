/*
 * Turns the device's OS version, model, app name and app version into JSON, with the OS always
 * given as Android.
 */
package voice.recognizer2

import jp.co.weltalin.android.yjvoice2.internal.utils.UserDevice
import org.json.JSONObject

/**
 * The "device" section of a session request.
 */
class DeviceInfo2(private val userDevice: UserDevice) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("os", "Android")
        put("osVersion", userDevice.osVersion)
        put("model", userDevice.model)
        put("appName", userDevice.appName)
        put("appVersion", userDevice.appVersion)
    }
}
