package jp.co.weltalin.gyao.foundation.network.playback.gyao.type

import com.apollographql.apollo.api.EnumValue

/**
 * The schema's GamTargetSDK enum: the ad SDK the returned ad requests are built for.
 */
enum class GamTargetSDK(override val rawValue: String) : EnumValue {
    PAL("PAL")
}
