package jp.co.weltalin.android.yvp.player.state

/** Whether a YVP player's sound is on. */
enum class YvpAudioState {
    MUTE, UNMUTE
}
