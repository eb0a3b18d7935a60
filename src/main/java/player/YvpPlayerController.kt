/*
 * Builds YvpPlayer instances and sends player-creation failures to an error log request. play
 * creates a player and hands it to the result listener. If creation throws, play maps the
 * exception to a YvpError, sends it through reportError, and then notifies the listener. The
 * nullable logListener field is assigned to each player and request built here, so both log to the
 * same listener.
 */
package player

import android.content.Context

import androidx.annotation.VisibleForTesting

import callback.PlayerStateListener
import callback.YvpPlayerListener
import errorlog.ErrorLogRequest
import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.log.OnLogListener
import jp.co.weltalin.android.yvp.player.YvpPlayer
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo

class YvpPlayerController(private val context: Context) {

    private var logListener: OnLogListener? = null

    @VisibleForTesting
    fun createPlayer(
        videoInfo: YvpVideoInfo,
        playerParams: YvpPlayerParams,
        stateListener: PlayerStateListener? = null
    ): YvpPlayer {
        val player = YvpPlayer(
            context,
            videoInfo,
            playerParams,
            stateListener
        )
        // The listener is attached after construction, so a player is built with whatever
        // logListener holds at the time, even null.
        player.onLogListener = logListener
        return player
    }

    fun play(
        videoInfo: YvpVideoInfo,
        playerParams: YvpPlayerParams,
        resultListener: YvpPlayerListener,
        stateListener: PlayerStateListener? = null
    ) {
        try {
            // onPlayerReady sits inside the try, so an exception thrown by the listener itself is
            // also caught below and reported as CANNOT_CREATE_PLAYER.
            resultListener.onPlayerReady(createPlayer(
                videoInfo,
                playerParams,
                stateListener
            ))
        } catch (e: YvpPlayer.InvalidReasonException) {
            // Each invalid reason gets its own report and onError call. For example, two reasons
            // give two sends and two callbacks. An empty list reports nothing and never calls the
            // listener.
            e.invalidReasons.forEach { invalidReason ->
                val error = YvpError.from(invalidReason, e)
                reportError(
                    playerParams.eiCookie,
                    playerParams.accessToken,
                    videoInfo.contentInfo().domain,
                    playerParams.serviceKey,
                    videoInfo.contentInfo().contentId,
                    error
                )
                // The error is logged before the caller is notified.
                resultListener.onError(error)
            }
        } catch (e: YvpPlayer.EmptyVideoSetException) {
            val error = YvpError.from(YvpError.INVALID_PLAYLIST_URL, e)
            reportError(
                playerParams.eiCookie,
                playerParams.accessToken,
                videoInfo.contentInfo().domain,
                playerParams.serviceKey,
                videoInfo.contentInfo().contentId,
                error
            )
            resultListener.onError(error)
        } catch (e: Exception) {
            val error = YvpError.from(YvpError.CANNOT_CREATE_PLAYER, e)
            reportError(
                playerParams.eiCookie,
                playerParams.accessToken,
                videoInfo.contentInfo().domain,
                playerParams.serviceKey,
                videoInfo.contentInfo().contentId,
                error
            )
            resultListener.onError(error)
        }
    }

    @VisibleForTesting
    fun createRequest(
        context: Context,
        eiCookie: String?,
        accessToken: String?,
        domain: String,
        serviceKey: String
    ): ErrorLogRequest {
        // A new request is built for each report and takes the current logListener.
        val request = ErrorLogRequest(
            context,
            eiCookie,
            accessToken,
            domain,
            serviceKey
        )
        request.setLogListener(logListener)
        return request
    }

    @VisibleForTesting
    fun reportError(
        eiCookie: String?,
        accessToken: String?,
        domain: String,
        serviceKey: String,
        contentId: String,
        yvpError: YvpError
    ) {
        // The content id, code and detail go to send rather than to the constructor, so the
        // request carries only the session and service values.
        createRequest(
            context,
            eiCookie,
            accessToken,
            domain,
            serviceKey
        ).send(contentId, yvpError.code, yvpError.detail)
    }
}
