package jp.co.weltalin.android.yvp.player.state

/** Where a YVP player stands in its playback. */
enum class YvpPlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, STOPPED, ENDED
}
