/*
 * Schedules two repeating local-notification alarms with AlarmManager and decides whether the
 * timeline notification may be shown. set() runs the weekly alarm first and then the daily one.
 * Each builds a broadcast PendingIntent to its own receiver, replaces any alarm tied to that
 * intent, and stores the first trigger time in the "local_notification" preferences so later calls
 * skip it. enableTimelineNotification combines in-app settings, the OS channel state and the last
 * launch time.
 */
package jp.co.weltalin.android.news.v2.domain

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import appcontext.AppContextHolder
import app.notification.NotificationLocalSettings
import app.notification.NotificationOSSettingsService
import app.notification.notificationOSSettingsServiceFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.app.MyLocalNotificationReceiver
import jp.co.weltalin.android.news.v2.app.loacalnotification.TimelineLocalNotificationReceiver
import jp.co.weltalin.android.news.v2.domain.settings.State

/**
 * ローカルプッシュの予約時間を設定し、アラームマネージャーに登録するクラス。
 */
class LocalNotificationScheduler(
    private val notificationSettings: NotificationLocalSettings = NotificationLocalSettings(),
    private val osNotificationSettings: NotificationOSSettingsService = notificationOSSettingsServiceFactory(),
    private val preferencesDevice: Preferences = Preferences(AppContextHolder.getContext(), "device"),
    private val preferencesNotification: Preferences = Preferences(AppContextHolder.getContext(), "local_notification")
) {

    // myアプリ通知
    private fun myPush() {
        // A stored time above zero marks the alarm as registered, and nothing in this class resets
        // the key, so this method registers the alarm only once.
        val reservationTime = preferencesNotification.getLong("reserved_time", 0L)
        if (reservationTime > 0) {
            // 既に予約済みの場合何もしない
            return
        }

        val intent = Intent(AppContextHolder.getContext(), MyLocalNotificationReceiver::class.java)
        intent.action = "jp.co.weltalin.android.news.v2.domain.LocalNotification.MY_ACTION"

        // Request code 14 keeps this PendingIntent distinct from the timeline one, which uses 15;
        // FLAG_UPDATE_CURRENT reuses a matching intent with fresh extras.
        val sender = PendingIntent.getBroadcast(AppContextHolder.getContext(), 14, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val am = AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling first drops any alarm already tied to this same PendingIntent, so only one
        // repeating alarm exists for it.
        am.cancel(sender)
        val time = ReservationTimes.reservationTimeMillisMy()
        // Repeats every 7 days from the first trigger on the wall clock and wakes the device;
        // being inexact, the system may shift or batch it.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY * 7, sender)
        // The stored value is the first trigger time, not the current time.
        preferencesNotification.putLong("reserved_time", time)
    }

    // タイムライン通知
    private fun timelinePush() {
        val reservationTime = preferencesNotification.getLong("timeline_notification_reserved_time", 0L)
        if (reservationTime > 0) {
            // 既に予約済みの場合何もしない
            return
        }

        val intent = Intent(AppContextHolder.getContext(), TimelineLocalNotificationReceiver::class.java)
        intent.action = "jp.co.weltalin.android.news.v2.domain.LocalNotification.TIMELINE_ACTION"

        val sender = PendingIntent.getBroadcast(AppContextHolder.getContext(), 15, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val am = AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(sender)
        val time = ReservationTimes.reservationTimeMillisTimeline()
        // Same steps as myPush, but the alarm repeats daily.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, sender)
        preferencesNotification.putLong("timeline_notification_reserved_time", time)
    }

    /**
     * アラームへの登録を実行する。
     */
    fun set() {
        // The two calls are independent, so one being already registered does not stop the other.
        myPush()
        timelinePush()
    }

    /**
     * タイムライン通知が有効化されているかを取得する
     * @param currentTime 現在時刻
     */
    fun enableTimelineNotification(currentTime: Long = System.currentTimeMillis()): Boolean {
        // Both the master switch and the selection switch must be ON.
        if (!(notificationSettings.isAllEnabled() == State.ON && notificationSettings.isSelectionEnabled() == State.ON)) {
            return false
        }
        // The OS-level channel "1_selection" must also be enabled.
        if (!osNotificationSettings.enabled("1_selection")) {
            return false
        }
        // A missing launch time defaults to 0, so currentTime minus 0 exceeds a week and the
        // result is false; a launch 3 days ago gives about 259200000 ms, under the limit, so true.
        val latestLaunchTime = preferencesDevice.getLong(PreferenceKeys.RegistrationKeys.latestLaunchTimeKey, 0L)
        // 1週間の誤差
        return currentTime - latestLaunchTime < 604800000L
    }

    // すでにあるDateと日付をUnixTimeに戻してUnixTimeに置き換える
    fun unixTimeDateChange(date2: Long, date1: Long): Long {

        // Year, month and day of date1 are read as strings in the default time zone, the same zone
        // that Calendar.getInstance uses below.
        val year1 = SimpleDateFormat("yyyy", Locale.JAPAN).format(Date(date1))
        val month1 = SimpleDateFormat("MM", Locale.JAPAN).format(Date(date1))
        val day1 = SimpleDateFormat("dd", Locale.JAPAN).format(Date(date1))

        // The calendar starts at date2 so that its hour, minute, second and millisecond survive.
        val date = Calendar.getInstance().apply {
            timeInMillis = date2
        }

        date.set(Calendar.YEAR, year1.toInt())
        // "MM" is 1-based while Calendar.MONTH is 0-based, so "03" becomes 2.
        date.set(Calendar.MONTH, month1.toInt() - 1)
        date.set(Calendar.DAY_OF_MONTH, day1.toInt())

        // Returns date1's calendar day at date2's time of day.
        return date.timeInMillis
    }
}
