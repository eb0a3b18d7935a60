/*
 * An Int handler whose invoke ignores every index passed in.
 */
package jp.co.weltalin.android.news.v2.app.settings.display.compose

internal object SettingRadioButtonListHandler : (Int) -> Unit {
    override fun invoke(index: Int) {
    }
}
