/*
 * A public DisplaySettingAction handler whose invoke ignores every action it receives.
 */
package jp.co.weltalin.android.news.v2.app.settings.display.compose

@Suppress("kotlin:S6517")
object PreviewDisplaySettingScreenScreenHandler : (DisplaySettingAction) -> Unit {
    override fun invoke(it: DisplaySettingAction) {
    }
}
