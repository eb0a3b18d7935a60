/*
 * Builds User-Agent and Accept-Language headers, through the one shared instance, from the device
 * details and the default locale.
 */
package voice.recognizer

import java.util.Locale
import jp.co.weltalin.android.yjvoice2.internal.utils.UserDevice

/**
 * Request headers that describe the sending app and device.
 */
class HeaderBuilder private constructor() {

    fun buildHeaders(userDevice: UserDevice): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headers["User-Agent"] = "${userDevice.appName}/${userDevice.appVersion} (Android ${userDevice.osVersion}; ${userDevice.model})"
        // The locale is read on each call, so a locale change shows in the next headers.
        headers["Accept-Language"] = Locale.getDefault().toLanguageTag()
        return headers
    }

    companion object {
        val instance = HeaderBuilder()
    }
}
