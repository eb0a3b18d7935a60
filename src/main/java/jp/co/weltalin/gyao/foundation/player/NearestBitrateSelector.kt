/*
 * Chooses the media file whose bitrate is nearest currentBitrate, or null when none qualifies.
 */
package jp.co.weltalin.gyao.foundation.player

import jp.co.weltalin.gyao.foundation.value.Vast.Ad.MediaFile
import kotlin.math.abs

internal class NearestBitrateSelector(private val currentBitrate: Int) : BitrateSelector {
    override fun select(mediaFileList: List<MediaFile>): MediaFile? {
        // Bitrates are multiplied by 1000 before comparing, negative ones are dropped, and the
        // stable sort lets ties keep list order.
        return mediaFileList.filter { it.bitrate >= 0 }.sortedWith { o1, o2 ->
            abs(o1.bitrate * 1000 - currentBitrate) - abs(o2.bitrate * 1000 - currentBitrate)
        }.firstOrNull()
    }
}
