/*
 * Builds an identifying string from a text fetched from AppContextHolder, a URL-encoded comma
 * ("%2C") and "versionName.versionCode", with the version falling back to "0" if reading it
 * throws.
 */
package app.info

import appcontext.AppContextHolder
import java.net.URLEncoder
import jp.co.weltalin.android.news.libs.tools.AppUtil

object UserAgent2 {
    @JvmStatic
    fun buildUserAgent(): String {
        var version = "0"
        try {
            version = AppUtil.getVersionName() + "." + AppUtil.getVersionCode()
        } catch (e: Exception) {
            // keep the default version
        }

        return AppContextHolder.getString(2131886945) + URLEncoder.encode(",", "UTF-8") + version

    }

    fun getAppName(): String = AppContextHolder.getString(2131886939)
}
