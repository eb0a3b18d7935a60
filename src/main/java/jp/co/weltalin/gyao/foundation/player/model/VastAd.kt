package jp.co.weltalin.gyao.foundation.player.model

import android.content.Context
import io.reactivex.Observable
import jp.co.weltalin.gyao.foundation.player.DefaultBitrateSelector
import jp.co.weltalin.gyao.foundation.player.MaxBitrateSelector
import jp.co.weltalin.gyao.foundation.player.NearestBitrateSelector
import jp.co.weltalin.gyao.foundation.value.Vast.Ad
import jp.co.weltalin.gyao.foundation.value.Vast.Ad.MediaFile

open class VastAd(context: Context, val vastAd: Ad, currentBitrate: Int, maxBitrate: Int) : jp.co.weltalin.gyao.foundation.player.model.Ad() {

  /**
   * This is chosen once, at construction. It is null when no media file passes supportMedia.
   */
  val mediaFile: MediaFile? = suitableMediaFile(vastAd.mediaFileList, currentBitrate, maxBitrate, context)

  fun hasMediaFile(): Boolean {
    return mediaFile != null
  }

  companion object {

    /**
     * The (?i) flag applies only after "video/", so the prefix stays case-sensitive. matches()
     * needs the whole type to fit, so "video/MP4" and "video/x-matroska" pass but "Video/mp4"
     * fails.
     */
    private const val SUPPORTED_VIDEO_TYPES = "video/.*(?i)(mp4|3gpp|mp2t|webm|matroska)"

    /**
     * Select mediaFile by bitrate. "currentBitrate" or "maxBitrate" is enabled
     * If currentBitrate > 0, select the nearest bitrate.
     * Otherwise, if maxBitrate > 0, select by maxBitrate; else use the default selector.
     */
    fun suitableMediaFile(
        mediaList: List<MediaFile>,
        currentBitrate: Int,
        maxBitrate: Int,
        context: Context
    ): MediaFile? {
      val mediaFileList = supportMedia(mediaList)
      return if (mediaFileList.isNotEmpty()) {
        when {
          // A positive currentBitrate wins even when maxBitrate is also positive.
          currentBitrate > 0 -> NearestBitrateSelector(currentBitrate)
          maxBitrate > 0 -> MaxBitrateSelector(maxBitrate)
          else -> DefaultBitrateSelector(context)
        }.select(mediaFileList)
      } else {
        // Do not support
        null
      }
    }

    /**
     * Select media files that are supported
     * MIME type [video/mp4, video/3gpp, video/mp2t, video/webm, video/x-matroska]
     * Delivery [progressive, streaming]
     */
    fun supportMedia(mediaFileList: List<MediaFile>): List<MediaFile> {
      // The source is an in-memory list, so blockingGet returns synchronously. An empty input
      // yields an empty list.
      return Observable.fromIterable(mediaFileList)
          .filter { it.delivery == "progressive" || it.delivery == "streaming" }
          .filter { it.url.startsWith("http") }
          .filter { SUPPORTED_VIDEO_TYPES.toRegex().matches(it.type) }
          .toList()
          .blockingGet()
    }
  }
}
