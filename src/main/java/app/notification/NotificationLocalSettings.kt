/*
 * Wraps a push settings snapshot and an area-setting flag, each read once at construction unless
 * passed in, and exposes every notification switch as a State. Each Boolean flag becomes ON or OFF
 * through toState, but the area-dependent alerts (weather warnings, landslide, flood, evacuation,
 * heavy-rain risk and rain) report NOT_SET when no area setting exists, whatever flag is stored.
 * The level getters return the stored integers unchanged. Since values are captured when the
 * object is built, a new instance is needed to see later changes.
 */
package app.notification

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.v2.domain.settings.State
import jp.co.weltalin.android.news.v2.repository.PushSettingsRepositoryImpl

/**
 * @param data プッシュ設定
 * @param hasAreaSetting 地域設定
 */
data class NotificationLocalSettings(
    private val data: PushSettingsData = PushSettingsRepositoryImpl().load(),
    private val hasAreaSetting: Boolean = AreaSettings.hasAnySetting(AppContextHolder.context)
) {

    /**
     * 通知全体の設定状態
     */
    fun isAllEnabled(): State = data.isPushEnabled.toState()

    /**
     * ローカル設定
     */
    fun isLocalEnabled(): State = data.isLocalEnabled.toState()

    /**
     * 防災設定
     */
    fun isDisasterEnabled(): State = data.isDisasterEnabled.toState()

    /**
     * 気象警報
     */
    fun isWeatherWarningsEnabled(): State = if (hasAreaSetting) data.isWarnEnabled.toState() else State.NOT_SET

    /**
     * 土砂災害
     */
    fun isLandslideEnabled(): State = if (hasAreaSetting) data.isLandslideEnabled.toState() else State.NOT_SET

    /**
     * 浸水害
     */
    fun isFloodEnabled(): State = if (hasAreaSetting) data.isFloodEnabled.toState() else State.NOT_SET

    /**
     * 避難情報
     */
    fun isEvacuationEnabled(): State = if (hasAreaSetting) data.isEvacEnabled.toState() else State.NOT_SET

    /**
     * 早期注意情報
     */
    fun isHeavyRainRiskEnabled(): State = if (hasAreaSetting) data.isHeavyRainRiskEnabled.toState() else State.NOT_SET

    /**
     * 降水短時間予報
     */
    fun isRainEnabled(): State = if (hasAreaSetting) data.isRainEnabled.toState() else State.NOT_SET

    /**
     * Jアラート
     */
    fun isJAlertEnabled(): State = data.isJAlertEnabled.toState()

    /**
     * 地震情報： 震度速報・震源震度情報
     */
    fun isEarthquakeEnabled(): State = data.isEmg1Enabled.toState()

    /**
     * 津波警報
     */
    fun isTsunamiEnabled(): State = data.isEmg2Enabled.toState()

    /**
     * 火山情報
     */
    fun isVolcanoEnabled(): State = data.isVolcEnabled.toState()

    /**
     * 速報・特報
     */
    fun isExtraEnabled(): State = data.isExtraEnabled.toState()

    /**
     * 注目ワード
     */
    fun isSelectionEnabled(): State = data.isSelectionEnabled.toState()

    /**
     * 朝刊
     */
    fun isMorningNewsPaperEnabled(): State = (data.isNewspaperMorningEnabled).toState()

    /**
     * 地震情報の震度選択
     */
    fun earthquakeLevel(): Int = data.emg1Level

    /**
     * 雨雲レーダー降水強度設定
     */
    fun rainLevel(): Int = data.rainLevel

    /**
     * 速報・特報設定
     */
    fun extraLevel(): Int = data.extraLevel
}

/**
 * Maps a stored flag to ON for true and OFF for false, so it never yields NOT_SET; only the area
 * check in the getters above does. It is private to this file and used only by those getters.
 */
private fun Boolean.toState(): State {
    return if (this) {
        State.ON
    } else {
        State.OFF
    }
}
