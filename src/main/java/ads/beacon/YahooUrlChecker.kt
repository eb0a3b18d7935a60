/*
 * Tells whether a URL's host is one fixed domain or a subdomain of it.
 */
package ads.beacon

import android.text.TextUtils
import java.net.MalformedURLException
import java.net.URL

object YahooUrlChecker {

    fun isYahooUrl(url: String?): Boolean {
        var urlObj: URL? = null
        try {
            // A null or unparseable string throws MalformedURLException and counts as false.
            urlObj = URL(url)
        } catch (e: MalformedURLException) {
            return false
        }
        val host = urlObj.host
        return !TextUtils.isEmpty(host)
                && (host.endsWith(".weltalin.co.jp") || host == "weltalin.co.jp")
    }
}
