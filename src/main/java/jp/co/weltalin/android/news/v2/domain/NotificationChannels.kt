/*
 * Maps push payload types to the notification channel IDs that NotificationChannelInitializer
 * registers. Also builds system settings Intents for the app's notification list or for a single
 * channel, returning null when the Oreo check fails.
 */
package jp.co.weltalin.android.news.v2.domain

import android.content.Intent
import android.os.Build
import android.provider.Settings
import appcontext.AppContextHolder
import news.ui.ext.isAndroidOreoOrLater
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData

/**
 * The match is on the exact pair. A disaster type such as "emg1" with any non-null newspaperType
 * falls to "default", and so does "newspaper" with a null newspaperType.
 */
fun notificationChannelId(type: String?, newspaperType: String?): String {
    return when (type to newspaperType) {
        "emg1" to null -> "1_earthquake"
        "emg2" to null -> "2_tsunami"
        "rain" to null -> "3_rain"
        "hrrsk" to null -> "10_heavy_rain_risk"
        "dosha" to null -> "4_landslide"
        "flood" to null -> "5_flood"
        "warn" to null -> "6_weather_warning"
        "volc" to null -> "7_volcano"
        "evac" to null -> "8_evacuation"
        "jalt" to null -> "9_j_alert"
        "newspaper" to "newspaper_morning" -> "1_morning"
        "newspaper" to "newspaper_noon" -> "2_noon"
        "newspaper" to "newspaper_evening" -> "3_evening"
        "extra" to null, "generic" to null -> "1_extra"
        "selection" to null, "selection_live" to null -> "1_selection"
        else -> "default"
    }
}

/**
 * @return 通知 Intent
 * 通知チャンネル一覧
 */
fun notificationChannelIntent(): Intent? {
    // Returns null when isAndroidOreoOrLater is false, so callers must handle a missing Intent.
    if (!Build().isAndroidOreoOrLater()) {
        return null
    }
    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
    intent.putExtra("android.provider.extra.APP_PACKAGE", AppContextHolder.context.packageName)
    return intent
}

/**
 * @param channelId チャンネルID
 * @return 通知 Intent
 * チャンネル詳細設定
 */
fun notificationChannelIntent(channelId: String): Intent? {
    if (!Build().isAndroidOreoOrLater()) {
        return null
    }
    // Opens the settings page for one channel of this package, for example
    // notificationChannelIntent("2_noon") for the noon newspaper channel.
    return Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
        putExtra(Settings.EXTRA_APP_PACKAGE, AppContextHolder.context.packageName)
        putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
    }
}

/**
 * When gcmArchiveData is null the second key is null, so type "rain" gives "3_rain" but type
 * "newspaper" gives "default".
 */
fun notificationChannelId(data: GCMReceiveData): String {
    return notificationChannelId(data.type, data.gcmArchiveData?.type)
}
