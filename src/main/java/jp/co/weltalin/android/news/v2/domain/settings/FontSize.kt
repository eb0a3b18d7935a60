package jp.co.weltalin.android.news.v2.domain.settings

import androidx.annotation.StringRes
import jp.co.weltalin.android.news.R

/**
 * Text size chosen in the display settings.
 *
 * @property id value sent to the servers as the font size parameter
 * @property order step of the size, 0 (smallest) to 4 (largest)
 * @property rate scale applied to a view's default text size
 * @property webRate WebView text zoom, in percent
 * @property label name shown in the settings
 */
enum class FontSize(
    val id: String,
    val order: Int,
    val rate: Float,
    val webRate: Int,
    @StringRes val label: Int
) {
    SMALL("s", 0, 0.85f, 85, R.string.font_size_small),
    MEDIUM("m", 1, 1.0f, 100, R.string.font_size_medium),
    LARGE("l", 2, 1.15f, 115, R.string.font_size_large),
    XLARGE("xl", 3, 1.3f, 130, R.string.font_size_xlarge),
    XXLARGE("xxl", 4, 1.5f, 150, R.string.font_size_xxlarge);

    companion object {
        /** The size of the given step; MEDIUM for a step out of range. */
        @JvmStatic
        fun from(order: Int): FontSize = values().firstOrNull { it.order == order } ?: MEDIUM
    }
}
