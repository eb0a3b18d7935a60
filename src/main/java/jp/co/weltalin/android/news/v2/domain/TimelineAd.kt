/*
 * Wraps an ad record as a timeline entry of type AD, choosing a subclass from the record's ad
 * format id in the companion factory. Each entry holds the record, its position index and slk
 * string, and reads its display fields straight from the record, turning null text into an empty
 * string. For an unknown format the factory returns an EmptyTimelineAd without the record, so it
 * is typed as Timeline rather than TimelineAd.
 */
package jp.co.weltalin.android.news.v2.domain

import model.Ad2
import android.graphics.Bitmap
import jp.co.weltalin.android.news.libs.base.data.ImageData
import app.remoteconfig.RemoteConfigData
import appcontext.AppContextHolder

/**
 * The constructor is private, so only the nested subclasses below can extend it, and none of them
 * passes customParams, so each gets its own empty map.
 */
sealed class TimelineAd private constructor(
    protected val data: Ad2,
    override val index: Int,
    private val slk: String,
    override val customParams: HashMap<String, String> = HashMap(),
    remoteConfigData: RemoteConfigData? = null
): Timeline {
    override val viewType: Timeline.Type = Timeline.Type.AD
    override val remoteConfigData: RemoteConfigData? = remoteConfigData

    override fun getSlk(): String = slk

    /**
     * The default reads dark mode from AppContextHolder at each call, and a caller can pass a
     * value to override it; the result may be null.
     */
    fun getImarkImage(isDarkMode: Boolean = AppContextHolder.isDarkMode()): Bitmap? {
        return if (isDarkMode) data.darkImarkImage() else data.imarkImage()
    }

    val nativeAdData: Ad2
        get() = data

    val title: String
        get() = data.title ?: ""

    val subText: String
        get() = data.subText() ?: ""

    /**
     * Builds a new ImageData on every read, with an empty url when the record has none.
     */
    val imageData: ImageData
        get() {
            return ImageData().apply {
                this.url = data.imageUrl().orEmpty()
                this.width = data.imageWidth()
                this.height = data.imageHeight()
            }
        }

    val lpButtonText: String
        get() = data.lpButtonText() ?: ""

    val lpUrl: String
        get() = data.lpUrl() ?: ""

    val optoutUrl: String
        get() = data.optOutUrl ?: ""

    val imarkText: String
        get() = data.imarkText() ?: ""

    /**
     * 記事一覧用のInfeedAdクラス(ネイティブ広告)
     *
     * @property index インデックス
     * @property slk SLK
     * @property data 広告オブジェクト
     */
    class InfeedAd(data: Ad2, index: Int, slk: String, remoteConfigData: RemoteConfigData? = null) :
        TimelineAd(data, index, slk, remoteConfigData = remoteConfigData)
    class InfeedVariantAd(data: Ad2, index: Int, slk: String, remoteConfigData: RemoteConfigData? = null) :
        TimelineAd(data, index, slk, remoteConfigData = remoteConfigData)
    class VideoInfeedAd(data: Ad2, index: Int, slk: String, remoteConfigData: RemoteConfigData? = null) :
        TimelineAd(data, index, slk, remoteConfigData = remoteConfigData)
    class ImageAd(data: Ad2, index: Int, slk: String, remoteConfigData: RemoteConfigData? = null) :
        TimelineAd(data, index, slk, remoteConfigData = remoteConfigData)
    class CarouselAd(data: Ad2, index: Int, slk: String, remoteConfigData: RemoteConfigData? = null) :
        TimelineAd(data, index, slk, remoteConfigData = remoteConfigData)

    companion object {
        fun from(data: Ad2, index: Int, slk: String = "", remoteConfigData: RemoteConfigData? = null): Timeline {
            // For example, "ydn_infeed_002" gives an InfeedVariantAd, while any id not listed
            // gives EmptyTimelineAd.
            return when (data.adFormatId()) {
                "ydn_infeed_001" -> InfeedAd(data, index, slk, remoteConfigData)
                "ydn_infeed_002" -> InfeedVariantAd(data, index, slk, remoteConfigData)
                "ydn_infeedvideo_001" -> VideoInfeedAd(data, index, slk, remoteConfigData)
                "ydn_image_001" -> ImageAd(data, index, slk, remoteConfigData)
                "yda_carousel_002" -> CarouselAd(data, index, slk, remoteConfigData)
                // Unsupported ad formats fall back to an empty timeline entry
                else -> EmptyTimelineAd(index, remoteConfigData)
            }
        }

        /**
         * Keeps only TimelineAd items in their order, so fallback entries and other types are
         * dropped before their records are taken.
         */
        fun yjNativeAdDataList(list: List<Any>): List<Ad2> {
            return list.filterIsInstance<TimelineAd>().map { it.nativeAdData }
        }
    }
}
