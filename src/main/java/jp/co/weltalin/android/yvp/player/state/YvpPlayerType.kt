package jp.co.weltalin.android.yvp.player.state

/** The player an event comes from: the content itself or an ad played around it. */
enum class YvpPlayerType {
    MAIN, AD
}
