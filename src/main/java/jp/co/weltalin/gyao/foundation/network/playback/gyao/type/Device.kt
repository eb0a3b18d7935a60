package jp.co.weltalin.gyao.foundation.network.playback.gyao.type

import com.apollographql.apollo.api.EnumValue

/**
 * The schema's Device enum: the kind of terminal asking for a content.
 */
enum class Device(override val rawValue: String) : EnumValue {
    PHONE("PHONE"),
    TABLET("TABLET"),
    TV("TV")
}
