package jp.co.weltalin.gyao.foundation.player

import jp.co.weltalin.gyao.foundation.value.Vast.Ad.MediaFile

/** Picks the media file of an ad to play from the supported ones; null when none fits. */
internal interface BitrateSelector {
    fun select(mediaFileList: List<MediaFile>): MediaFile?
}
