/*
 * Picks an ad media file by bitrate, favouring the lowest on metered networks.
 */
package jp.co.weltalin.gyao.foundation.player

import android.content.Context
import android.net.ConnectivityManager
import jp.co.weltalin.gyao.foundation.value.Vast.Ad.MediaFile

/** The highest bitrate on an unmetered network, the lowest on a metered one. */
internal class DefaultBitrateSelector(context: Context) : BitrateSelector {
    /**
     * Read once at construction; a missing service counts as metered.
     */
    private val metered = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
        ?.isActiveNetworkMetered ?: true

    override fun select(mediaFileList: List<MediaFile>): MediaFile? {
        // Negative bitrates are dropped; an empty list yields null.
        val files = mediaFileList.filter { it.bitrate >= 0 }
        return if (metered) files.minByOrNull { it.bitrate } else files.maxByOrNull { it.bitrate }
    }
}
