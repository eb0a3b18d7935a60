package news.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.logging.LogData
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.TransitionType

/**
 * Opens a spot's link outside the list screen (in-app or external browser, store page) and, once
 * an approach link was opened, hands the caller the log of that transition.
 */
class LaunchCallback(private val activity: Activity) {

    fun launchApproach(
        spot: SpotItem,
        type: TransitionType,
        url: String,
        onApproachSuccess: (LogData) -> Unit
    ) {
        if (url.isEmpty()) return
        if (type == TransitionType.APPROACH_EXTERNAL_BROWSER) {
            ExternalBrowserLauncher().openInBrowserChooser(activity, Uri.parse(url))
        } else {
            UrlOpener(activity).openUrl(url)
        }
        onApproachSuccess(
            LogData(
                SENDER_APPROACH,
                hashMapOf("index" to spot.index.toString(), "type" to type.name, "url" to url)
            )
        )
    }

    fun openPlayStore(url: String) {
        if (url.isEmpty()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            UrlOpener(activity).openUrl(url)
        }
    }

    companion object {
        const val SENDER_APPROACH = "spot_approach"
    }
}
