package jp.co.weltalin.android.yvp.videoinfo

import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams

/**
 * A content's video info as the video info API gives it: its files, ads, stream log settings and
 * the reasons it may not be played here (InvalidReason values).
 */
class YvpVideoInfo(
    val contentId: String?,
    val title: String?,
    val duration: Long,
    val thumbnailUrl: String?,
    val thumbnailWidth: Int,
    val thumbnailHeight: Int,
    val logData: VideoStreamInfo?,
    val videoUrls: List<VideoFileInfo>,
    val ads: List<AdInfo>,
    val invalidReasons: List<Int>,
    private val requestParams: YvpRequestParams
) {
    /** The request this info answers (domain, content id). */
    fun contentInfo(): YvpRequestParams = requestParams

    class VideoStreamInfo(val token: String, val project: String, val dataSet: String, val data: Map<String, String>)

    class VideoFileInfo(val url: String, val bitrate: Int, val delivery: String)

    class AdInfo(val insertPos: String, val insertTime: Int, val position: String)

    enum class InvalidReason(val value: Int) {
        REGION_RESTRICTION_DENIED(1), DEVICE_DENIED(2), ACCESS_FORBIDDEN(3), OUT_OF_TERM(4), DOMAIN_DENIED(5)
    }
}
