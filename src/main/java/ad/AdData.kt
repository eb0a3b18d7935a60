package ad

import android.graphics.Bitmap
import model.Ad2

/**
 * One ad placed in an article list (home timeline, area list, comment list). [position] is its
 * place among the list's article rows; the list builders insert it there, shifted by the ads
 * already placed before it. The text, image and link fields come from the loaded native ad;
 * missing ones are empty strings.
 *
 * @property position index among the article rows where the ad goes
 */
open class AdData(
    val position: Int,
    private val title: String = "",
    private val subText: String = "",
    private val imageUrl: String = "",
    private val clickUrl: String = "",
    private val adMarkText: String = "",
    private val adMarkUrl: String = "",
    private val adMarkBitmap: Bitmap? = null,
    private val nativeAd: Ad2? = null,
) {
    fun title(): String = title

    fun subText(): String = subText

    fun imageUrl(): String = imageUrl

    /** The ad's landing page, opened when the ad is tapped. */
    fun clickUrl(): String = clickUrl

    /** Text of the ad mark ("PR"/ad-choices label) shown beside the ad. */
    fun adMarkText(): String = adMarkText

    /** The ad-choices (opt-out) page behind the ad mark. */
    fun adMarkUrl(): String = adMarkUrl

    /** The ad-mark icon; null when the ad has none. */
    fun adMarkBitmap(): Bitmap? = adMarkBitmap

    /** The loaded native ad, whose measurement session tracks this row; null when there is none. */
    fun trackingInfo(): Ad2? = nativeAd

    /**
     * An infeed ad shown as a ranking-style row in the comment list (CommentAdapter gives it its
     * own view type and binds it with RankingAdHolder).
     */
    class InfeedAdViewHolderItem(
        position: Int,
        title: String = "",
        subText: String = "",
        imageUrl: String = "",
        clickUrl: String = "",
        adMarkText: String = "",
        adMarkUrl: String = "",
        adMarkBitmap: Bitmap? = null,
    ) : AdData(position, title, subText, imageUrl, clickUrl, adMarkText, adMarkUrl, adMarkBitmap)
}
