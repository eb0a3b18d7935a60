/*
 * Requests player information for a live video channel from the v1/live/player endpoint and hands
 * the Retrofit Single<LiveItem> to the caller without mapping.
 */
package jp.co.weltalin.android.news.v2.repository

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.tools.Network
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.LiveItem
import jp.co.weltalin.android.news.v2.domain.VideoChannel
import jp.co.weltalin.android.news.v2.domain.VideoChannelLoader

/**
 * 動画プレイヤー関連APIからデータのロードを行うリポジトリ
 */
class VideoPlayerRepository(
  private val service: VideoPlayerService = createHttpClient(VideoPlayerService::class.java)
) : VideoChannelLoader {

  /**
   * 配信チャンネルを指定して動画のプレーヤー情報を取得するAPIをコールする
   * @param autoPlay 自動再生
   * @param channel 配信チャンネル
   * @return 動画のプレーヤー情報を返す
   */
  override fun load(autoPlay: Boolean, channel: VideoChannel): Single<LiveItem> {
    // autoPlay is sent as the literal string "true" or "false" and the channel as its value; os
    // and ip use the interface defaults.
    return service.get(autoPlay = if(autoPlay) "true" else "false", channel = channel.value)
  }

  /**
   * APIにマッピングするinterface
   */
  interface VideoPlayerService {
    @GET("v1/live/player")
    fun get(
      @Query("os") os: String = "android",
      @Query("ip") ip: String? = Network.getLocalIpAddress(),
      @Query("autoPlay") autoPlay: String,
      @Query("channel") channel: String
    ): Single<LiveItem>
  }

}
