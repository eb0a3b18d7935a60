package jp.co.weltalin.android.yvp.player.params

/**
 * How a player is set up for the screen that shows it, and the viewer's cookie and token the
 * player's logs carry.
 */
class YvpPlayerParams(
    val playerType: String?,
    val playerMode: String?,
    val playerOptions: Map<String, String>?,
    val screenName: String?,
    val useVideoInfo: Boolean,
    val width: Int,
    val height: Int,
    val videoViewType: YvpVideoViewType
) {
    var eiCookie: String? = null
    var accessToken: String? = null
    var serviceKey: String = ""

    enum class YvpVideoViewType {
        VIDEO_VIEW_SURFACE, VIDEO_VIEW_TEXTURE
    }
}
