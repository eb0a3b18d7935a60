package app.logging

import android.app.Activity
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences

/**
 * Follows the app's activities to tell when it comes to the foreground, and logs launch events
 * (app start, push open, referrer) and the number of placed widgets.
 * Activities report their onStart/onStop; an activity counts once however often it reports.
 */
object LifecycleTracker {
    private const val HIERARCHY_ID = "YOUR_HIERARCHY_ID"

    /** Identity hashes of the activities that are started and not yet stopped. */
    private val startedActivities = HashSet<Int>()

    @JvmStatic
    fun onActivityStart(activity: Activity) = start(activity)

    @JvmStatic
    fun onActivityStop(activity: Activity) = stop(activity)

    @JvmStatic
    fun onDialogActivityStart(activity: Activity) = start(activity)

    @JvmStatic
    fun onDialogActivityStop(activity: Activity) = stop(activity)

    @JvmStatic
    fun onStart(activity: Activity) = start(activity)

    @JvmStatic
    fun onStop(activity: Activity) = stop(activity)

    /** For screens that report both onStart and onStop here: each call flips the activity's state. */
    @JvmStatic
    fun track(activity: Activity) {
        val started = synchronized(startedActivities) { System.identityHashCode(activity) in startedActivities }
        if (started) stop(activity) else start(activity)
    }

    /** The app was opened from a push notification bar. */
    @JvmStatic
    fun onPushLaunch() = sendEvent("push_open", hashMapOf("from" to "bar"))

    /** A screen was opened from a remote or local push. */
    @JvmStatic
    fun onPushOpened() = sendEvent("push_open", hashMapOf("from" to "screen"))

    /** The app was opened by a link that named its referrer. */
    @JvmStatic
    fun trackReferrer(referrer: String) = sendEvent("referrer", hashMapOf("ref" to referrer))

    /**
     * Stores how many widgets of a size are placed ("4x1" is the single-article widget, any other
     * size the list widget) and logs the count.
     */
    @JvmStatic
    fun track(widgetSize: String, appWidgetIds: IntArray) {
        val key = if (widgetSize == "4x1") PreferenceKeys.cacheWidgetCountKey else PreferenceKeys.cacheListWidgetCountKey
        Preferences(AppContextHolder.getContext(), PreferenceNames.cacheName).putInt(key, appWidgetIds.size)
        sendEvent("widget", hashMapOf("size" to widgetSize, "count" to appWidgetIds.size.toString()))
    }

    private fun start(activity: Activity) {
        val firstStarted = synchronized(startedActivities) {
            val wasEmpty = startedActivities.isEmpty()
            startedActivities.add(System.identityHashCode(activity)) && wasEmpty
        }
        if (firstStarted) {
            sendEvent("app_start", hashMapOf("screen" to activity.javaClass.simpleName))
        }
    }

    private fun stop(activity: Activity) {
        synchronized(startedActivities) { startedActivities.remove(System.identityHashCode(activity)) }
    }

    private fun sendEvent(name: String, params: HashMap<String, String>) {
        CustomLogBuilder(HIERARCHY_ID).sendEvent(name, params)
    }
}
