/*
 * Registers the app's notification channel groups and channels on Oreo and later, then removes one
 * fixed group and one fixed channel. initialize builds four groups and sixteen channels through
 * private factory methods. Each channel is made by channel with the same lock-screen, light and
 * vibration settings. The channel IDs cover every ID that notificationChannelId can return.
 */
package jp.co.weltalin.android.news.v2.domain

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R

/** 通知チャンネルの作成 */
class NotificationChannelInitializer {

    /**
     * @param groupId チャンネルグループID
     * @param channelId チャンネルID
     * @param nameResId チャンネル名リソースID
     * @param importance 重要度
     * @return チャンネル
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun channel(groupId: String?, channelId: String, @StringRes nameResId: Int, importance: Int): NotificationChannel {
        // The channel name is read from resources at call time, so it follows the locale in effect
        // when initialize runs. A null groupId leaves the channel ungrouped, as with the "default"
        // channel.
        return NotificationChannel(channelId, AppContextHolder.getString(nameResId), importance).apply {
            groupId?.let { setGroup(it) }
            // VISIBILITY_PUBLIC shows the full notification content on the lock screen.
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            enableLights(true)
            enableVibration(true)
        }
    }

    /**
     * These group IDs must equal the groupId values passed to channel below, or those channels
     * would refer to groups that are not registered.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getNotificationChannelGroupList(): List<NotificationChannelGroup> {
        return mutableListOf(
            NotificationChannelGroup("1_disaster", AppContextHolder.getString(R.string.push_genre_disaster_v2_notification)),
            NotificationChannelGroup("2_extra", AppContextHolder.getString(R.string.project_extra_news)),
            NotificationChannelGroup("3_newspaper", AppContextHolder.getString(R.string.yahoo_newspaper_human)),
            NotificationChannelGroup("4_selection", AppContextHolder.getString(R.string.push_week_selection)),
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getNotificationChannelList(): List<NotificationChannel> {
        // All channels use IMPORTANCE_HIGH except "1_selection", which uses IMPORTANCE_DEFAULT.
        // Android does not raise the importance of a channel that already exists on a device, so
        // raising a value here does not change existing channels.
        return mutableListOf(
            channel("1_disaster", "1_earthquake", R.string.push_genre_earthquake_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "2_tsunami", R.string.push_genre_tsunami_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "3_rain", R.string.push_genre_heavyrain_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "10_heavy_rain_risk", R.string.push_genre_heavy_rain_risk_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "4_landslide", R.string.push_genre_landslide_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "5_flood", R.string.push_genre_flood_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "6_weather_warning", R.string.push_genre_alert_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "7_volcano", R.string.push_genre_volcano_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "8_evacuation", R.string.push_genre_evacuation_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("1_disaster", "9_j_alert", R.string.push_jalt_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("2_extra", "1_extra", R.string.project_extra_news, NotificationManager.IMPORTANCE_HIGH),
            channel("3_newspaper", "1_morning", R.string.push_newspaper_morning_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("3_newspaper", "2_noon", R.string.push_newspaper_noon_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("3_newspaper", "3_evening", R.string.push_newspaper_evening_v2_notification, NotificationManager.IMPORTANCE_HIGH),
            channel("4_selection", "1_selection", R.string.push_week_selection, NotificationManager.IMPORTANCE_DEFAULT),
            channel(null, "default", R.string.push_news_v2_notification, NotificationManager.IMPORTANCE_HIGH),
        )
    }

    /**
     * Android matches channels and groups by ID, so calling this again with the same IDs updates
     * the existing entries instead of adding duplicates.
     */
    fun initialize() {
        // Notification channels do not exist before API 26, so earlier versions skip all work,
        // including the deletions below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager: NotificationManager =
            AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Groups are created first because NotificationManager rejects a channel whose group is
        // not yet registered.
        notificationManager.createNotificationChannelGroups(getNotificationChannelGroupList())
        notificationManager.createNotificationChannels(getNotificationChannelList())
        // "5_quick_tool" and "1_quick_tool" are not in the lists above, so any device that still
        // has them loses them here.
        notificationManager.deleteNotificationChannelGroup("5_quick_tool")
        notificationManager.deleteNotificationChannel("1_quick_tool")
    }
}
