package jp.co.weltalin.gyao.foundation.network.playback.cyrerix.type

import com.apollographql.apollo.api.EnumValue

/**
 * Playback device of the schema's VmDevice enum; rawValue is the name sent to the server.
 */
enum class VmDevice(override val rawValue: String) : EnumValue {
    SMT("SMT"),
    FIRETV("FIRETV"),
    ANDROIDTV("ANDROIDTV")
}
