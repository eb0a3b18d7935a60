/*
 * Holds one timeline banner entry, exposing its link, image, tracking parameters and optional
 * remote config through BannerItem, with the view type fixed to BANNER.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData
import app.remoteconfig.RemoteConfigData

data class TimelineBannerItem(
    override val index: Int,
    private val slk: String,
    private val ultCustomParams: HashMap<String, String>,
    override val linkUrl: String,
    val image: ImageData,
    override val remoteConfigData: RemoteConfigData? = null,
) : BannerItem {
    override val customParams: HashMap<String, String>
        get() = ultCustomParams

    override val viewType: Timeline.Type = Timeline.Type.BANNER

    override fun getSlk(): String = slk

    /**
     * Builds an item from timeline contents: a missing ult gives an empty slk and a new empty
     * parameter map, and a missing app link gives an empty URL.
     */
    constructor(
        contents: Timeline.Contents,
        index: Int,
        remoteConfigData: RemoteConfigData? = null
    ) : this(
        index = index,
        slk = contents.ult?.slk.orEmpty(),
        ultCustomParams = contents.ult?.customParams ?: HashMap(),
        linkUrl = contents.appLink.orEmpty(),
        image = contents.image.thumbWide,
        remoteConfigData = remoteConfigData
    )
}
