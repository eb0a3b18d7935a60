package jp.co.weltalin.android.news.v2.app.yahooanalytics

import android.app.Application
import android.content.Context
import jp.co.weltalin.android.yas.yaplugin.LoggerManager

/**
 * Starts the analytics plugin at process start: creating the [LoggerManager] reads the plugin's
 * configuration (logging ids, automatic launch and screen-view logging) so that the loggers exist
 * before the first screen is shown.
 */
object NewsYahooAnalytics {

    @JvmStatic
    fun init(context: Context) {
        val application = context.applicationContext as? Application ?: return
        LoggerManager.getInstance(application)
    }
}
