package jp.co.weltalin.android.news.v2.domain

import android.net.Uri
import java.io.Serializable

/**
 * Live video channel the video tab opens with. [value] is the string the player API takes as its
 * "channel" query parameter; [UNKNOWN] (empty value) lets the server pick the channel.
 */
data class VideoChannel(val value: String) : Serializable {

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val UNKNOWN = VideoChannel("")

        /**
         * Reads the channel from the "channel" query parameter of a push or link URL. A null,
         * unparsable or channel-less URL gives [UNKNOWN].
         */
        @JvmStatic
        fun from(url: String?): VideoChannel {
            if (url.isNullOrEmpty()) return UNKNOWN
            val channel = try {
                Uri.parse(url).getQueryParameter("channel")
            } catch (e: UnsupportedOperationException) {
                // Opaque URIs (for example "mailto:") have no query parameters.
                null
            }
            return if (channel.isNullOrEmpty()) UNKNOWN else VideoChannel(channel)
        }
    }
}
