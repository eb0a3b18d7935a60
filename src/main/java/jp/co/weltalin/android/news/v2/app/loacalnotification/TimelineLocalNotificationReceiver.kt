/*
 * Handles three broadcasts. After boot or an app update, it clears the stored "reserved time" and
 * calls LocalNotificationScheduler.set() to schedule again. On the timeline action, it asks
 * whether timeline notifications are allowed, logs the answer, and only if they are allowed,
 * enqueues a one-shot LoadArticleWorker, which posts the notification.
 */
package jp.co.weltalin.android.news.v2.app.loacalnotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.LocalNotificationScheduler
import jp.co.weltalin.android.news.v2.domain.LocalPushLogger

@StabilityInferred(parameters = 0)
class TimelineLocalNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context is ignored, because WorkManager cannot be reached without one.
        if (context == null) return
        val localNotificationScheduler = LocalNotificationScheduler()
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                with(Preferences(AppContextHolder.get(), "local_notification")) {
                    // The entry is removed before set() so the scheduler does not see a
                    // reservation saved before the reboot or update.
                    remove("timeline_notification_reserved_time")
                }
                localNotificationScheduler.set()
            }
            "jp.co.weltalin.android.news.v2.domain.LocalNotification.TIMELINE_ACTION" -> {
                val canReceive = localNotificationScheduler.enableTimelineNotification()
                LocalPushLogger.sendDebugLog("receive", mapOf("is_allow" to canReceive.toString()))
                if (canReceive) {
                    // The load is handed to WorkManager because onReceive has to return quickly.
                    val request = OneTimeWorkRequest.from(LoadArticleWorker::class.java)
                    WorkManager.getInstance(context).enqueue(request)
                }
            }
        }
    }
}
