/*
 * Handles the app's local-notification broadcasts. On device boot or app update it clears the
 * stored reservation time and asks LocalNotificationScheduler to schedule again. On its own
 * MY_ACTION it checks the app's all/local notification settings and the OS channel. It then
 * fetches the reading count and posts a notification that opens NavigationActivity at the My
 * destination. The time is recorded in push-receive preferences after showNotification returns.
 */
package jp.co.weltalin.android.news.v2.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import appcontext.AppContextHolder
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.app.navigation.DestinationSelector
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.domain.LocalNotificationScheduler
import jp.co.weltalin.android.news.v2.domain.LocalPushLogger
import jp.co.weltalin.android.news.v2.domain.ReadingReportCountServiceImpl
import jp.co.weltalin.android.news.v2.domain.settings.State
import app.notification.NotificationLocalSettings
import app.notification.notificationOSSettingsServiceFactory

/**
 * マイプッシュ通知を受信した時に発火する Receiver
 */
class MyLocalNotificationReceiver : BroadcastReceiver() {

    /**
     * 自身の通知設定を確認する。
     */
    private fun showIfEnabled(context: Context, intent: Intent?) {

        // ローカル通知の表示を許可する場合はシステムの権限確認
        if (NotificationLocalSettings().isAllEnabled() == State.ON &&
            NotificationLocalSettings().isLocalEnabled() == State.ON
        ) {
            // Both app-level switches must be ON before the OS-level state of the "default"
            // channel is checked.
            if (notificationOSSettingsServiceFactory().enabled(CHANNEL_ID)) {
                showNotification(context)

                // 通知を表示した時刻を記録しておく
                val pref = Preferences(context, PreferenceNames.pushReceiveName)
                // Written whenever the channel check passes, including when showNotification
                // returns early without posting.
                pref.putLong(PREF_KEY_FIRST_LOAD_PASSED, System.currentTimeMillis())
            }
        }
    }

    /**
     * Builds and posts the reading-history notification, but only when the fetched read count is
     * non-zero.
     */
    private fun showNotification(context: Context) {
        val appContext = AppContextHolder.getAppContext()

        val intent = Intent(appContext, NavigationActivity::class.java).apply {
            putExtra("destination", DestinationSelector.Destination.My)
            putExtra("tag_local_push", true)
            putExtra("tag_local_notification_type", "history")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // 1 秒以内に取得できなければ打ち切り、エラー時は 0 件とみなす
        val count = ReadingReportCountServiceImpl()
            .readCountByCategory()
            .timeout(1L, TimeUnit.SECONDS)
            .map { it.totalCount }
            .onErrorReturn { 0 }
            .blockingGet()

        // A count of 0 can also mean a timeout or error. In that case nothing is posted and
        // LocalPushLogger is not called.
        if (count == 0) {
            return
        }

        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each post.
        val requestCode = 14
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val resources = context.resources
        // The count fills the placeholder in the title resource, so a count of 5 is formatted into
        // that string as 5.
        val title = String.format(resources.getString(R.string.local_notification_title), count)
        val text = resources.getString(R.string.local_notification_text)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setTicker(text)
            setContentTitle(title)
            setContentText(text)
            setWhen(System.currentTimeMillis())
            setAutoCancel(true)
            setStyle(NotificationCompat.BigTextStyle().bigText(text))
            setContentIntent(pendingIntent)
            setSmallIcon(R.drawable.ic_notification)
            val largeIconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            setLargeIcon(largeIconBitmap)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed NOTIFICATION_ID means each new post replaces the previous notification instead
        // of stacking.
        notificationManager.notify(NOTIFICATION_ID, builder.build())
        LocalPushLogger.sendReceive("history")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context ends handling, so neither rescheduling nor display happens.
        context ?: return
        val action = intent?.action
        if (action == BOOT_COMPLETED_ACTION || action == PACKAGE_REPLACE_ACTION) {
            // 端末再起動時、アップデート時にアラームの再設定
            val pref = Preferences(AppContextHolder.getAppContext(), PREF_NOTIFY_NAME)
            // The reserved time is removed before set() so rescheduling starts without the
            // previously stored value.
            pref.remove(PREF_KEY_NOTIFY_TIME)
            LocalNotificationScheduler().set()
        }
        // This is a separate check rather than an else, but an action matches at most one of the
        // constants.
        if (action == MY_ACTION) {
            showIfEnabled(context, intent)
        }
    }

    companion object {
        private const val BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED"
        private const val PACKAGE_REPLACE_ACTION = "android.intent.action.MY_PACKAGE_REPLACED"
        private const val PREF_NOTIFY_NAME = "local_notification"
        private const val PREF_KEY_NOTIFY_TIME = "reserved_time"
        private const val MY_ACTION = "jp.co.weltalin.android.news.v2.domain.LocalNotification.MY_ACTION"
        private const val CHANNEL_ID = "default"
        private const val NOTIFICATION_ID = 1_457_334_921

        private const val PREF_KEY_FIRST_LOAD_PASSED = "timeline_first_load_after_notification_received"
    }
}
