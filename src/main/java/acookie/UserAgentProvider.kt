/*
 * Builds a User-Agent by joining the WebView's default string, the app's package and version name,
 * and a fixed SDK token with spaces. The first successful result is cached in a companion field
 * that all instances share. Each uncached call creates a temporary WebView and then destroys it.
 * Any failure returns null and leaves nothing cached.
 */
package acookie

import android.content.Context
import android.webkit.WebView
import androidx.annotation.VisibleForTesting

internal class UserAgentProvider(private val context: Context) {
    companion object {
        /**
         * Shared across instances, so once it is set no later call creates a WebView.
         */
        private var cachedUserAgent: String? = null
    }

    @VisibleForTesting
    internal fun getAppVersionString(context: Context): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return "${packageInfo.packageName}/${packageInfo.versionName}"
    }

    internal fun getUserAgent(): String? {
        if (cachedUserAgent != null) {
            return cachedUserAgent
        }
        return try {
            val wv = createWebView()
            try {
                return buildUserAgent(wv).also { cachedUserAgent = it }
            } finally {
                // Destroyed whether or not building succeeds, so the temporary WebView is never
                // kept.
                wv.destroy()
            }
        } catch (ignored: Exception) {
            null
        }
    }

    @VisibleForTesting
    internal fun buildUserAgent(webView: WebView) = buildString {
        append(getWebViewUserAgent(webView))
        try {
            // If the package lookup throws, the app part is skipped and the result is just the
            // WebView string, a space, and the SDK token.
            append(" ${getAppVersionString(context)}")
        } catch (ignored: Exception) {
        }
        append(" ")
        append(getSdkUserAgent())
    }

    @VisibleForTesting
    internal fun getSdkUserAgent() = "jp.co.weltalin.android.yvp/3.3.4"

    @VisibleForTesting
    internal fun getWebViewUserAgent(webView: WebView): String = webView.settings.userAgentString

    @VisibleForTesting
    internal fun createWebView() = WebView(context)
}
