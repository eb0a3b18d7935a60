/*
 * Reports whether display settings changed since the last check by comparing a stored
 * DisplaySettingData snapshot with a freshly built one, then storing the new one.
 */
package app.notification

import jp.co.weltalin.android.news.libs.settings.model.TextViewFont

class DisplaySettingHolder(private var displaySettingData: DisplaySettingData = DisplaySettingData()) {

    fun settingsChanged(): Boolean {
        // Because || short-circuits, the snapshot comparison runs only when refreshFontSize
        // returns false, though the snapshot is replaced either way.
        val changed = TextViewFont.refreshFontSize() || (displaySettingData != DisplaySettingData())

        // 最新の表示設定を保持
        displaySettingData = DisplaySettingData()

        return changed
    }
}
