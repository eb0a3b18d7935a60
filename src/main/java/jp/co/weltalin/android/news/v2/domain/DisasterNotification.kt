/*
 * Lists each switchable kind of disaster push with its title, detail text, icon, optional level
 * list and channel id. Titles, details and levels are resource ids, resolved through
 * AppContextHolder each time the properties are read. Only EARTHQUAKE and RAIN carry a level
 * array; every other kind passes null.
 */
package jp.co.weltalin.android.news.v2.domain

import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R

/**
 * Kinds of disaster push that can be switched on and off one by one. [channelId] is the
 * notification channel the push is posted to (see notificationChannelId). Kinds with a level list
 * also store a threshold level, 1-based: level n is levelList[n - 1].
 */
enum class DisasterNotification(
    @StringRes private val titleRes: Int,
    @DrawableRes val icon: Int,
    @StringRes private val detailRes: Int,
    @ArrayRes private val levelsRes: Int?,
    val channelId: String
) {
    /**
     * One of the two kinds with a level list, so hasLevel is true and a threshold level is stored.
     */
    EARTHQUAKE(
        R.string.push_genre_earthquake_v2_notification, R.drawable.disaster_notification_earthquake,
        R.string.disaster_notification_detail_earthquake, R.array.disaster_notification_earthquake_levels, "1_earthquake"
    ),
    /**
     * No level array, so hasLevel is false and levelList is empty.
     */
    TSUNAMI(
        R.string.push_genre_tsunami_v2_notification, R.drawable.disaster_notification_tsunami,
        R.string.disaster_notification_detail_tsunami, null, "2_tsunami"
    ),
    /**
     * The other kind with a level list, next to EARTHQUAKE.
     */
    RAIN(
        R.string.push_genre_heavyrain_v2_notification, R.drawable.disaster_notification_rain,
        R.string.disaster_notification_detail_rain, R.array.disaster_notification_rain_levels, "3_rain"
    ),
    /**
     * Its channel id begins with 10 while it sits fourth in the enum. Declaration order and
     * channel id numbers do not match.
     */
    HEAVY_RAIN_RISK(
        R.string.push_genre_heavy_rain_risk_v2_notification, R.drawable.disaster_notification_heavy_rain_risk,
        R.string.disaster_notification_detail_heavy_rain_risk, null, "10_heavy_rain_risk"
    ),
    LANDSLIDE(
        R.string.push_genre_landslide_v2_notification, R.drawable.disaster_notification_landslide,
        R.string.disaster_notification_detail_landslide, null, "4_landslide"
    ),
    FLOOD(
        R.string.push_genre_flood_v2_notification, R.drawable.disaster_notification_flood,
        R.string.disaster_notification_detail_flood, null, "5_flood"
    ),
    WEATHER_WARNING(
        R.string.push_genre_alert_v2_notification, R.drawable.disaster_notification_weather_warning,
        R.string.disaster_notification_detail_weather_warning, null, "6_weather_warning"
    ),
    VOLCANO(
        R.string.push_genre_volcano_v2_notification, R.drawable.disaster_notification_volcano,
        R.string.disaster_notification_detail_volcano, null, "7_volcano"
    ),
    EVACUATION(
        R.string.push_genre_evacuation_v2_notification, R.drawable.disaster_notification_evacuation,
        R.string.disaster_notification_detail_evacuation, null, "8_evacuation"
    ),
    /**
     * Its title string id does not follow the push_genre_ pattern of the others, but it is used
     * the same way.
     */
    J_ALERT(
        R.string.push_jalt_v2_notification, R.drawable.disaster_notification_j_alert,
        R.string.disaster_notification_detail_j_alert, null, "9_j_alert"
    );

    /**
     * Resolved on every read and not cached, so it follows the resources of the current context.
     */
    val title: String get() = AppContextHolder.getString(titleRes)

    val detail: String get() = AppContextHolder.getString(detailRes)

    /**
     * True only for EARTHQUAKE and RAIN.
     */
    val hasLevel: Boolean get() = levelsRes != null

    /**
     * For a stored threshold of 2 the label is levelList[1]. Kinds without levels give an empty
     * list, so indexing it would throw.
     */
    val levelList: List<String>
        get() = levelsRes?.let { AppContextHolder.getStringArray(it).toList() } ?: emptyList()
}
