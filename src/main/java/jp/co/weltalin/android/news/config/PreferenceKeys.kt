package jp.co.weltalin.android.news.config

/**
 * Keys inside the preference files named by [PreferenceNames]. Top-level keys are read through
 * static getters by the Java callers; the nested groups hold the keys of one file each.
 */
object PreferenceKeys {
    // Keys in PreferenceNames.settingsPrefName.
    @JvmStatic val listSettingsKey = "list_settings"
    @JvmStatic val listArticleSettingsKey = "list_article_settings"
    @JvmStatic val widgetDesignKey = "widget_design"
    @JvmStatic val listWidgetDesignKey = "list_widget_design"
    @JvmStatic val widgetTransparencyKey = "widget_transparency"
    @JvmStatic val listWidgetTransparencyKey = "list_widget_transparency"
    @JvmStatic val widgetFontSizeKey = "widget_font_size"
    @JvmStatic val widgetTargetCategoryKey = "widget_target_category"

    // Keys in PreferenceNames.cacheName.
    @JvmStatic val cacheWidgetCountKey = "cache_widget_count"
    @JvmStatic val cacheListWidgetCountKey = "cache_list_widget_count"
    @JvmStatic val cacheWidgetUpdateIntervalKey = "cache_widget_update_interval"
    @JvmStatic val cacheDateStartBeaconKey = "cache_date_start_beacon"
    @JvmStatic fun getCacheAreaCodeKey(): String = "cache_area_code"

    // Key in PreferenceNames.campaignPrefName.
    @JvmStatic val campaignFirstExecuteKey = "campaign_first_execute"

    // Keys in the "push" file.
    const val PUSH_DIALOG_ENABLED_KEY = "push_dialog_enabled"
    const val PUSH_LED_KEY = "push_led"
    const val PUSH_VIBRATION_KEY = "push_vibration"
    const val PUSH_SOUND_KEY = "push_sound"

    /** Keys in the "device" file. */
    object RegistrationKeys {
        const val regIdKey = "reg_id"
        const val appVerNameKey = "app_ver_name"
        const val FIRST_LAUNCH_TIME_KEY = "first_launch_time"
        const val firstLaunchTimeKey = FIRST_LAUNCH_TIME_KEY
        const val latestLaunchTimeKey = "latest_launch_time"
    }

    /** Keys in PreferenceNames.cacheName. */
    object CacheKeys {
        const val cacheDataControlKey = "cache_data_control"
        const val cacheTimeControlKey = "cache_time_control"
        const val executedTimeKey = "executed_time"
    }

    /** Keys in PreferenceNames.missedTopicsName. */
    object WithdrawalKeys {
        const val anyActivityOnStoppedTimeKey = "any_activity_on_stopped_time"
    }

    /** Keys in PreferenceNames.newsAdjustEventName. */
    object PageViewKeys {
        const val todayPvKey = "today_pv"
        const val weeklyVisitCountKey = "weekly_visit_count"
    }
}
