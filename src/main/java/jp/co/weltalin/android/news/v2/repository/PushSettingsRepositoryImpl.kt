/*
 * Persists push notification settings in the "push" Preferences file and rebuilds them as
 * PushSettingsData. load reads each flag and level with a default and takes the areas from
 * AreaSettings, while save writes flags and levels back but never the areas. The weather-and-route
 * notification settings depend on an area code. load forces them off while the stored area is
 * unset, and save writes them only when the data's area is set, so stored choices survive while no
 * area is chosen.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings.Area
import jp.co.weltalin.android.news.libs.tools.Preferences
import app.notification.PushSettingsStore

/**
 * プッシュ通知設定ストレージ。
 */
class PushSettingsRepositoryImpl(
    private val preferences: Preferences = Preferences(AppContextHolder.getContext(), "push")
) : PushSettingsStore {
    override fun load(): PushSettingsData {
        // A key that was never written reads as enabled, and a missing level reads as 1. With
        // empty preferences, every flag not tied to the area therefore comes back true.
        return PushSettingsData().apply {
            setPushEnabled(preferences.getBoolean(KEY_PUSH, true))
            setExtraEnabled(preferences.getBoolean(KEY_EXTRA, true))
            setDisasterEnabled(preferences.getBoolean(KEY_DISASTER, true))
            setEmg1Enabled(preferences.getBoolean(KEY_EMG1, true))
            setEmg2Enabled(preferences.getBoolean(KEY_EMG2, true))
            setVolcEnabled(preferences.getBoolean(KEY_VOLC, true))
            setJAlertEnabled(preferences.getBoolean(KEY_JALERT, true))
            // 天気・道路の地域が未設定（"00000"）なら関連する通知は無効
            val hasWeatherAndRoutePref = AreaSettings.getAreaCode(Area.WEATHER_AND_ROUTE) != "00000"
            // The stored preference is left as it is. For example, with rain_enabled saved as true
            // and no area set, isRainEnabled is false, and it turns true again once an area is
            // chosen.
            setRainEnabled(hasWeatherAndRoutePref && preferences.getBoolean(KEY_RAIN, true))
            setHeavyRainRiskEnabled(hasWeatherAndRoutePref && preferences.getBoolean(KEY_HEAVY_RAIN_RISK, true))
            setWarnEnabled(hasWeatherAndRoutePref && preferences.getBoolean(KEY_WARN, true))
            setEvacEnabled(hasWeatherAndRoutePref && preferences.getBoolean(KEY_EVAC, true))
            setLandslideEnabled(hasWeatherAndRoutePref && preferences.getBoolean(KEY_LANDSLIDE, true))
            setFloodEnabled(hasWeatherAndRoutePref && preferences.getBoolean(KEY_FLOOD, true))
            setExtraLevel(preferences.getInt(KEY_EXTRA_LEVEL, 1))
            setEmg1Level(preferences.getInt(KEY_EMG1_LEVEL, 1))
            // rain_level is read even when no area is set, but save writes it only when an area is
            // set, so it keeps its last stored value in the meantime.
            setRainLevel(preferences.getInt(KEY_RAIN_LEVEL, 1))
            // Areas come from AreaSettings on every load and are never stored in these
            // preferences.
            setDisasterArea(AreaSettings.getSetting(AppContextHolder.getContext(), Area.WEATHER_AND_ROUTE))
            setPrefecture1Area(AreaSettings.getSetting(AppContextHolder.getContext(), Area.NEWS_PREFECTURE1))
            setPrefecture2Area(AreaSettings.getSetting(AppContextHolder.getContext(), Area.NEWS_PREFECTURE2))
            setNewspaperMorningEnabled(preferences.getBoolean(KEY_NEWSPAPER_MORNING, true))
            setNewspaperNoonEnabled(preferences.getBoolean(KEY_NEWSPAPER_NOON, true))
            setNewspaperEveningEnabled(preferences.getBoolean(KEY_NEWSPAPER_EVENING, true))
            setSelectionEnabled(preferences.getBoolean(KEY_SELECTION, true))
            setLocalEnabled(preferences.getBoolean(KEY_LOCAL, true))
        }
    }

    /**
     * Writes every boolean and level from data except the area-dependent group below.
     */
    override fun save(data: PushSettingsData) {
        preferences.putBoolean(KEY_PUSH, data.isPushEnabled)
        preferences.putBoolean(KEY_EXTRA, data.isExtraEnabled)
        preferences.putInt(KEY_EXTRA_LEVEL, data.extraLevel)
        preferences.putBoolean(KEY_NEWSPAPER_MORNING, data.isNewspaperMorningEnabled)
        preferences.putBoolean(KEY_NEWSPAPER_NOON, data.isNewspaperNoonEnabled)
        preferences.putBoolean(KEY_NEWSPAPER_EVENING, data.isNewspaperEveningEnabled)
        preferences.putBoolean(KEY_SELECTION, data.isSelectionEnabled)
        preferences.putBoolean(KEY_LOCAL, data.isLocalEnabled)
        preferences.putBoolean(KEY_DISASTER, data.isDisasterEnabled)

        preferences.putBoolean(KEY_EMG1, data.isEmg1Enabled)
        preferences.putInt(KEY_EMG1_LEVEL, data.emg1Level)
        preferences.putBoolean(KEY_EMG2, data.isEmg2Enabled)
        preferences.putBoolean(KEY_VOLC, data.isVolcEnabled)
        preferences.putBoolean(KEY_JALERT, data.isJAlertEnabled)
        // Skipped when disasterArea or its code is null, or when the code is the unset value; the
        // saved rain, rain_level, heavy_rain_risk, warn, evac, landslide and flood values then
        // stay untouched. The check uses data.disasterArea, not the stored AreaSettings value that
        // load checks, so the two can differ if the caller changes the area on the data.
        data.disasterArea?.code?.takeIf { it != "00000" }?.let {
            preferences.putBoolean(KEY_RAIN, data.isRainEnabled)
            preferences.putInt(KEY_RAIN_LEVEL, data.rainLevel)
            preferences.putBoolean(KEY_HEAVY_RAIN_RISK, data.isHeavyRainRiskEnabled)
            preferences.putBoolean(KEY_WARN, data.isWarnEnabled)
            preferences.putBoolean(KEY_EVAC, data.isEvacEnabled)
            preferences.putBoolean(KEY_LANDSLIDE, data.isLandslideEnabled)
            preferences.putBoolean(KEY_FLOOD, data.isFloodEnabled)
        }
    }

    /**
     * These strings are the stored preference names, so renaming one makes load fall back to its
     * default for existing users.
     */
    companion object {
        private const val KEY_PUSH = "push_enabled"
        private const val KEY_SELECTION = "selection_enabled"
        private const val KEY_LOCAL = "local_enabled"

        private const val KEY_NEWSPAPER_MORNING = "newspaper_morning"
        private const val KEY_NEWSPAPER_NOON = "newspaper_noon"
        private const val KEY_NEWSPAPER_EVENING = "newspaper_evening"

        // 号外
        private const val KEY_EXTRA = "extra_enabled"
        private const val KEY_EXTRA_LEVEL = "extra_level"

        private const val KEY_EMG1 = "emg1_enabled"
        private const val KEY_EMG1_LEVEL = "emg1_level"

        // 噴火
        private const val KEY_VOLC = "volc_enabled"

        // Jアラート
        private const val KEY_JALERT = "jalert_enabled"

        private const val KEY_EMG2 = "emg2_enabled"

        private const val KEY_DISASTER = "disaster_enabled"
        private const val KEY_RAIN = "rain_enabled"
        private const val KEY_RAIN_LEVEL = "rain_level"
        private const val KEY_HEAVY_RAIN_RISK = "heavy_rain_risk_enabled"
        private const val KEY_WARN = "warn_enabled"
        private const val KEY_EVAC = "evac_enabled"
        private const val KEY_LANDSLIDE = "landslide_enabled"
        private const val KEY_FLOOD = "flood_enabled"
    }
}
