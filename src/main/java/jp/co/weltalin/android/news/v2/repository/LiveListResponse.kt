package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.libs.base.data.ImageData

/** Response of the video list API (v1/live/list): one page of articles. Any field may be missing. */
data class LiveListResponse(val hasNext: Boolean?, val contents: List<Content>?) {
    data class Content(
        val type: String?,
        val id: String?,
        val serviceCode: String?,
        val title: String?,
        val cpName: String?,
        val cpId: String?,
        val thumbnail: ImageData?,
        val url: String?,
        val video: Video?
    )

    data class Video(val duration: Int?)
}
