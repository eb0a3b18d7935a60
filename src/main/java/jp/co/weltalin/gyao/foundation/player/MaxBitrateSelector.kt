package jp.co.weltalin.gyao.foundation.player

import jp.co.weltalin.gyao.foundation.value.Vast.Ad.MediaFile

/** The highest bitrate (kbps, as in VAST) not above maxBitrate (bps); else the lowest one. */
internal class MaxBitrateSelector(private val maxBitrate: Int) : BitrateSelector {
    override fun select(mediaFileList: List<MediaFile>): MediaFile? {
        val files = mediaFileList.filter { it.bitrate >= 0 }
        return files.filter { it.bitrate * 1000 <= maxBitrate }.maxByOrNull { it.bitrate }
            ?: files.minByOrNull { it.bitrate }
    }
}
