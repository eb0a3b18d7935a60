package app.notification

/**
 * What the OS allows for this app's notifications: the app-wide switch and, from Android 8.0, each
 * notification channel. Channel ids are those that notificationChannelId returns and
 * NotificationChannelInitializer creates. Get an instance from notificationOSSettingsServiceFactory.
 */
interface NotificationOSSettingsService {

    /** True when the app's notifications as a whole are allowed. */
    fun notificationEnabled(): Boolean

    /** True when notifications posted to [channelId] can be shown. */
    fun enabled(channelId: String): Boolean

    /** True when notifications are allowed and none of the app's channels is turned off. */
    fun allChannelEnabled(): Boolean

    fun earthquakeEnabled(): Boolean = enabled("1_earthquake")

    fun tsunamiEnabled(): Boolean = enabled("2_tsunami")

    fun rainEnabled(): Boolean = enabled("3_rain")

    fun landslideEnabled(): Boolean = enabled("4_landslide")

    fun floodEnabled(): Boolean = enabled("5_flood")

    fun weatherEnabled(): Boolean = enabled("6_weather_warning")

    fun volcanoEnabled(): Boolean = enabled("7_volcano")

    fun evacuationEnabled(): Boolean = enabled("8_evacuation")

    fun jAlertEnabled(): Boolean = enabled("9_j_alert")

    fun heavyRainRiskEnabled(): Boolean = enabled("10_heavy_rain_risk")

    fun extraEnabled(): Boolean = enabled("1_extra")

    fun newsPaperMorningEnabled(): Boolean = enabled("1_morning")

    fun newsPaperNoonEnabled(): Boolean = enabled("2_noon")

    fun newsPaperEveningEnabled(): Boolean = enabled("3_evening")

    fun selectionEnabled(): Boolean = enabled("1_selection")
}
