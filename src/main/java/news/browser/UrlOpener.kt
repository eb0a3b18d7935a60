/*
 * Opens a URL through DeepLinkRouter when the router reports it enabled, and otherwise through
 * AppUtil.openUrl.
 */
package news.browser

import android.content.Context
import android.net.Uri
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.v2.domain.DeepLinkRouter

class UrlOpener(private val context: Context) {
    fun openUrl(urlString: String) {
        val uri = Uri.parse(urlString)
        
        // DeepLinkRouter の有効化状態に基づいて分岐
        if (DeepLinkRouter.isEnable(AppContextHolder.getContext())) {
            // The enabled check uses the app context, but opening uses the caller's context.
            DeepLinkRouter.open(context, uri)
        } else {
            AppUtil.openUrl(context, urlString)
        }
    }
}
