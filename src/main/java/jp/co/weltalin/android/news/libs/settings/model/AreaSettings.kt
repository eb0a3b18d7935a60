package jp.co.weltalin.android.news.libs.settings.model

import android.content.Context
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.libs.tools.Preferences

/**
 * The areas the user has chosen, one per [Area], each kept as the JSON of its [AreaSettingData]
 * in the "area" preferences.
 */
object AreaSettings {
    private const val PREFS_NAME = "area"

    enum class Area(val key: String?) {
        /** Area of the weather, route and disaster information. */
        WEATHER_AND_ROUTE("area_weather_and_route"),
        /** First local-news prefecture tab. */
        NEWS_PREFECTURE1("area_news_prefecture1"),
        /** Second local-news prefecture tab. */
        NEWS_PREFECTURE2("area_news_prefecture2"),
        /** Sets every area at once; it has no entry of its own. */
        BULK(null);
    }

    /** The stored area, or null when none is stored (always null for [Area.BULK]). */
    @JvmStatic
    fun getSetting(context: Context, area: Area): AreaSettingData? {
        val key = area.key ?: return null
        val json = Preferences(context, PREFS_NAME).getString(key, null) ?: return null
        return try {
            Gson().fromJson(json, AreaSettingData::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /** Stores [data] for [area]; [Area.BULK] stores it for every area. A null data removes it. */
    @JvmStatic
    fun saveSetting(context: Context, data: AreaSettingData?, area: Area) {
        val prefs = Preferences(context, PREFS_NAME)
        val areas = if (area == Area.BULK) Area.values().filter { it.key != null } else listOf(area)
        for (target in areas) {
            val key = target.key ?: continue
            if (data == null) prefs.remove(key) else prefs.putString(key, data.toJsonString())
        }
    }

    /** JIS code of the stored area, or [AreaSettingData.NO_SETTING_JIS] when none is set. */
    @JvmStatic
    fun getAreaCode(area: Area): String {
        val data = getSetting(AppContextHolder.getContext(), area)
        return if (data != null && data.isSet && !data.code.isNullOrEmpty()) data.code else AreaSettingData.NO_SETTING_JIS
    }

    /** True when at least one area is set. */
    @JvmStatic
    fun hasAnySetting(context: Context): Boolean =
        Area.values().any { getSetting(context, it)?.isSet == true }

    /** True while the second prefecture tab has no area yet, so the tab asks for one. */
    @JvmStatic
    fun needsPrefectureSetting(context: Context?): Boolean {
        context ?: return false
        return getSetting(context, Area.NEWS_PREFECTURE2)?.isSet != true
    }
}
