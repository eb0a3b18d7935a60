/*
 * Holds the top screen's cached weather, newspaper, campaign and area data and turns it into
 * display values. The newspaper type and date come from the cached newspaper only while
 * lastUpdateTime is within the refresh interval; otherwise they come from the current hour. Title
 * and icon both follow that type. isError judges staleness by a 24-hour window and by the area
 * code saved in the cache preferences.
 */
package jp.co.weltalin.android.news.v2.domain

import androidx.annotation.VisibleForTesting
import appcontext.AppContextHolder
import dateutil.dateFormat
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.config.IntervalConfig
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.utility.data.UtilityCampaignData
import jp.co.weltalin.android.news.libs.utility.data.UtilityNewspaperData
import jp.co.weltalin.android.news.libs.utility.data.UtilityWeatherData

/**
 * トップのユーティリティ情報（天気・新聞・キャンペーン）
 */
data class TopUtility(
    private val lastUpdateTime: Long = 0L,

    private val weather: UtilityWeatherData? = UtilityWeatherData(),
    private val newspaper: UtilityNewspaperData? = UtilityNewspaperData(),
    private val campaign: UtilityCampaignData? = UtilityCampaignData(),
    val area: AreaSettingData? = AreaSettingData()
) {
    /**
     * Reads the area code saved in the cache preferences, or an empty string if none was saved;
     * isError uses it as its default comparison value.
     */
    private fun getCachedAreaCode(): String {
        return Preferences(AppContextHolder.getContext(), PreferenceNames.CACHE_NAME)
            .getString(PreferenceKeys.getCacheAreaCodeKey(), "")
    }

    fun getNewsPaperClickData() = NewsPaperLink.ClickData(getNewsPaperType(), getNewsPaperDateString())

    /**
     * The cached date is used only while it is fresh and non-null. Otherwise hours 8..23 give
     * today's yyyyMMdd and any other hour gives the previous day, so 07:30 on the 5th yields the
     * 4th.
     */
    @VisibleForTesting
    fun getNewsPaperDateString(date: Long = System.currentTimeMillis()): String =
        if ((date - lastUpdateTime < IntervalConfig.getRefreshIntervalMillis()) && newspaper?.date != null) {
            newspaper.date
        } else {
            val hourOfDay = dateFormat(date, "kk").toInt()
            val pickedDate = if (hourOfDay in 8..23) {
                date
            } else {
                date - 24 * 3600 * 1000
            }
            dateFormat(pickedDate, "yyyyMMdd")
        }

    fun getNewsPaperTitle(): String {
        return when (getNewsPaperType()) {
            "newspaper_morning" -> AppContextHolder.getString(R.string.today_newspaper_title_morning)
            "newspaper_noon" -> AppContextHolder.getString(R.string.today_newspaper_title_noon)
            "newspaper_evening" -> AppContextHolder.getString(R.string.today_newspaper_title_evening)
            else -> AppContextHolder.getString(R.string.today_newspaper_title_morning)
        }
    }

    /**
     * Uses the same freshness rule as the date; otherwise hour 10 gives morning, 15 gives noon,
     * and 20 or 3 gives evening. Date and type are chosen separately, so one may be cached while
     * the other is computed.
     */
    fun getNewsPaperType(date: Long = System.currentTimeMillis()): String =
        if ((date - lastUpdateTime < IntervalConfig.getRefreshIntervalMillis()) && newspaper?.type != null) {
            newspaper.type
        } else {
            val hourOfDay = dateFormat(date, "kk").toInt()
            when (hourOfDay) {
                in 8..11 -> "newspaper_morning"
                in 12..17 -> "newspaper_noon"
                else -> "newspaper_evening"
            }
        }

    /**
     * Requires a non-empty area code, a non-empty point name and both temperatures;
     * weather.minTemp needs no null check because the maxTemp test already proved weather
     * non-null.
     */
    fun hasWeatherData(): Boolean =
        !area?.code.isNullOrEmpty() &&
        weather?.pointName.isNullOrEmpty().not() &&
        weather?.maxTemp != null &&
        weather.minTemp != null

    /**
     * True when the data is over 24 hours old, which includes the default lastUpdateTime of 0, or
     * when a set area code differs from the cached one.
     */
    fun isError(cachedAreaCode: String = getCachedAreaCode()): Boolean =
        System.currentTimeMillis() - lastUpdateTime > 24 * 60 * 60 * 1000 ||
        (!area?.code.isNullOrEmpty() && cachedAreaCode != area?.code)

    /**
     * Missing weather or temperature renders as "0".
     */
    fun getMaxTemp(): String {
        return "${weather?.maxTemp ?: 0}"
    }
    fun getMinTemp(): String {
        return "${weather?.minTemp ?: 0}"
    }
    fun getNewsPaperIcon(): Int {
        return when (getNewsPaperType()) {
            "newspaper_morning" -> R.drawable.ic_newspaper_morning
            "newspaper_noon" -> R.drawable.ic_newspaper_noon
            "newspaper_evening" -> R.drawable.ic_newspaper_evening
            else -> R.drawable.ic_newspaper_morning
        }
    }
    fun getWeatherIcon(): ImageData {
        return weather?.icon ?: ImageData()
    }
    fun getWeatherPointName(): String {
        return weather?.pointName ?: ""
    }

    fun getWeatherUrl(): String {
        return weather?.linkUrl ?: ""
    }
}
