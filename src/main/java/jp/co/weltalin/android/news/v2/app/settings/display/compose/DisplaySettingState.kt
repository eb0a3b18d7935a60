package jp.co.weltalin.android.news.v2.app.settings.display.compose

import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/** The display settings as the screen shows them. */
data class DisplaySettingState(
    val fontSize: FontSize,
    val isOrientationEnabled: Boolean,
    val orientation: Int,
    val autoPlay: Int,
    val showImage: Boolean,
    val showComment: Boolean
)
