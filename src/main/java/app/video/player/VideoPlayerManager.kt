/*
 * Loads video info for a request and, on success, starts playback of it through a player
 * controller. requestVideoInfo wraps the caller's listeners in a ResultListener from
 * createCallback, and sendRequest hands that to the loader. A successful load goes through
 * dispatchVideoInfo to play, while a load error goes straight to the caller's onError. Each
 * manager creates one loader and one controller from its context and reuses them for every
 * request.
 */
package app.video.player

import android.content.Context
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams
import callback.PlayerStateListener
import callback.YvpPlayerListener
import player.YvpPlayerController
import videoinfo.loader.VideoInfoLoader
import listener.ResultListener

open class VideoPlayerManager(private val context: Context) {
    private var videoInfoRequester: VideoInfoLoader = VideoInfoLoader(context)
    private var playerHost: YvpPlayerController = YvpPlayerController(context)

    /**
     * The returned listener holds playerParams and both listeners, so the loader's later result
     * can start playback with them.
     */
    @VisibleForTesting
    fun createCallback(playerParams: YvpPlayerParams, resultListener: YvpPlayerListener, stateListener: PlayerStateListener? = null): ResultListener {
        return object : ResultListener {
            override fun onSuccess(yvpVideoInfo: YvpVideoInfo) {
                dispatchVideoInfo(yvpVideoInfo, playerParams, resultListener, stateListener)
            }

            override fun onError(yvpError: YvpError) {
                resultListener.onError(yvpError)
            }
        }
    }

    /**
     * Because this is open, overriding it changes what happens after every successful load.
     */
    @UiThread
    open fun dispatchVideoInfo(yvpVideoInfo: YvpVideoInfo, playerParams: YvpPlayerParams, resultListener: YvpPlayerListener, stateListener: PlayerStateListener? = null) {
        playerHost.play(yvpVideoInfo, playerParams, resultListener, stateListener)
    }

    @UiThread
    open fun requestVideoInfo(requestParams: YvpRequestParams, playerParams: YvpPlayerParams, resultListener: YvpPlayerListener, stateListener: PlayerStateListener? = null) {
        sendRequest(requestParams, playerParams, createCallback(playerParams, resultListener, stateListener))
    }

    /**
     * params is nullable here, though requestVideoInfo always passes a non-null value.
     */
    @VisibleForTesting
    fun sendRequest(requestParams: YvpRequestParams, params: YvpPlayerParams?, resultListener: ResultListener) {
        videoInfoRequester.load(requestParams, params, resultListener)
    }
}
