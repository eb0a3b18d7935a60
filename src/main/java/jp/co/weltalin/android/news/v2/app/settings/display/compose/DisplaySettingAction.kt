package jp.co.weltalin.android.news.v2.app.settings.display.compose

import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/** What the user did on the display settings screen. */
sealed class DisplaySettingAction {
    /** The tab settings row was tapped. */
    object TabClicked : DisplaySettingAction()

    /** The font size row was tapped; [fontSize] is the size chosen so far. */
    data class FontSizeSelected(val fontSize: FontSize) : DisplaySettingAction()

    /** 0 follows the device, 1 portrait, 2 landscape. */
    data class OrientationSelected(val orientation: Int) : DisplaySettingAction()

    /** 0 always, 1 on Wi-Fi only, 2 never. */
    data class AutoPlaySelected(val autoPlay: Int) : DisplaySettingAction()

    data class ImageToggled(val showImage: Boolean) : DisplaySettingAction()

    data class CommentToggled(val showComment: Boolean) : DisplaySettingAction()
}
