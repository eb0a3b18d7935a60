package jp.co.weltalin.gyao.foundation.network.playback.gyao.type

import com.apollographql.apollo.api.EnumValue

/**
 * The schema's LogicaAgent enum: which app asks, phone/tablet app or TV app.
 */
enum class LogicaAgent(override val rawValue: String) : EnumValue {
    ANDROID_SD_APP("ANDROID_SD_APP"),
    ANDROID_TV_APP("ANDROID_TV_APP")
}
