package jp.co.weltalin.android.news.v2.domain

import com.google.gson.annotations.SerializedName

/**
 * The live stream of a channel (answer of v1/live/player), shown at the head of the video list.
 * Fields missing from the JSON read as empty.
 */
data class LiveItem(
    @SerializedName("title") private val titleText: String? = null,
    @SerializedName("playerUrl") private val url: String? = null
) : LivePlayer {
    override val title: String get() = titleText ?: ""
    override val playerUrl: String get() = url ?: ""
}
