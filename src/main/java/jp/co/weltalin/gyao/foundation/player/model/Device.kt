package jp.co.weltalin.gyao.foundation.player.model

/**
 * The terminal an ad request is made from; the ad url builder tells the two TV kinds apart
 * (Android TV, Fire TV) from phones and tablets.
 */
enum class Device {
    PHONE,
    TABLET,
    TV_ANDROID,
    TV_FIRE
}
