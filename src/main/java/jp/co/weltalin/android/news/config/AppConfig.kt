package jp.co.weltalin.android.news.config

/** Keys of the legacy top screen's once-only flags and settings. */
object AppConfig {
    /** Set once the tab tutorial was shown or the user found the swipe alone. */
    @JvmStatic
    fun getTutorialKey(): String = "key_tutorial_shown"

    /** Whether the ad SDKs run in their debug mode: on in test builds. */
    @JvmStatic
    val isDebugMode: Boolean
        get() = DebugConfig.isDebug()

    /** In the settings file: whether to invite the user to set a prefecture after a login. */
    @JvmStatic
    fun getPrefecturePromoKey(): String = "key_prefecture_promo"
}
