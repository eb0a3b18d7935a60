package jp.co.weltalin.android.news.v2.app.settings.display.compose

import jp.co.weltalin.android.news.v2.app.settings.display.DisplaySettingViewModel

/** The display settings of the preview, read from the stored settings like the screen's own. */
class PreviewDisplaySettingViewModel : DisplaySettingViewModel()
