package callback

import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.player.state.YvpPlayerState
import jp.co.weltalin.android.yvp.player.state.YvpPlayerType

/**
 * Playback events of a YVP player, each naming the player (main or ad) they come from.
 */
interface PlayerStateListener {
    fun onStateChanged(type: YvpPlayerType, state: YvpPlayerState)

    fun onPlaying(type: YvpPlayerType)

    fun onBuffering(type: YvpPlayerType)

    fun onPaused(type: YvpPlayerType)

    fun onCompleted(type: YvpPlayerType)

    fun onPlayerError(type: YvpPlayerType, error: YvpError)
}
