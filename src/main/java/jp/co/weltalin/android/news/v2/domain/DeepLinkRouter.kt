package jp.co.weltalin.android.news.v2.domain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.libs.tools.SchemeUtil

/**
 * Routes app-scheme links (the scheme SchemeUtil accepts) to the app's own screens. The link is
 * handed to the activity of this package that declares the scheme, which resolves the screen.
 * Addresses that no activity of this package takes go on to the browser.
 */
object DeepLinkRouter {

    /**
     * Whether this app has a screen that takes app-scheme links at all.
     */
    @JvmStatic
    fun isEnable(context: Context): Boolean {
        return resolves(context, Uri.parse(APP_SCHEME + "://"))
    }

    /**
     * Whether [uri] is a well-formed app-scheme link that a screen of this app takes.
     */
    @JvmStatic
    fun isEnable(context: Context, uri: Uri): Boolean {
        if (!SchemeUtil.isYjnewsScheme(uri.scheme) || !SchemeUtil.isValidSchemeUri(uri)) {
            return false
        }
        return resolves(context, uri)
    }

    /**
     * The intent that opens [uri] in this app. Callers check [isEnable] first.
     */
    @JvmStatic
    fun buildIntent(context: Context, uri: Uri): Intent {
        return Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
    }

    /**
     * Opens [uri] in this app, or, when no screen of this app takes it (a web page), in the browser.
     * A context that is not an activity starts it in a new task.
     */
    @JvmStatic
    fun open(context: Context, uri: Uri) {
        if (!resolves(context, uri)) {
            AppUtil.openUrl(context, uri.toString())
            return
        }
        val intent = buildIntent(context, uri)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun resolves(context: Context, uri: Uri): Boolean {
        return buildIntent(context, uri).resolveActivity(context.packageManager) != null
    }

    private const val APP_SCHEME = "yjnews"
}
