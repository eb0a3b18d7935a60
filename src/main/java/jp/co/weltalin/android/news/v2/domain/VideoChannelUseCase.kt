/*
 * Loads live item info for a video channel, passing the current auto-play permission to a loader
 * that defaults to VideoPlayerRepository.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.settings.model.AutoPlaySetting
import jp.co.weltalin.android.news.v2.repository.VideoPlayerRepository

class VideoChannelUseCase(
    private val repository: VideoChannelLoader = VideoPlayerRepository()
) {
    /**
     * 指定されたチャンネルと自動再生設定に応じたチャンネル情報をロードする
     * @param channel ロードするチャンネル
     * @return ライブ情報
     */
    fun load(channel: VideoChannel): Single<LiveItem> {
        // The setting is read on every load call, so a change applies to the next request.
        val autoPlay = AutoPlaySetting.isAutoPlayAllowed(AppContextHolder.get())
        return repository.load(autoPlay, channel)
    }
}
