/*
 * Wraps the Material Switch with theme colours from DlsColorsProvider and turns a toggle into a
 * plain click callback, so the caller decides the next state and passes it back through checked.
 */
package jp.co.weltalin.android.news.v2.app.compose.component

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.co.weltalin.android.news.v2.app.compose.DlsColorsProvider

@Composable
fun NewsSwitch(
    checked: Boolean = true,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val colors = SwitchDefaults.colors(
        checkedThumbColor = DlsColorsProvider.getColors().accent.primary,
        checkedTrackAlpha = 0.3f,
        uncheckedThumbColor = DlsColorsProvider.getColors().base.secondary,
        uncheckedTrackColor = DlsColorsProvider.getColors().base.primary,
        uncheckedTrackAlpha = 0.5f
    )
    Switch(
        checked = checked,
        onCheckedChange = {
            onClick?.invoke()
        },
        modifier = modifier,
        colors = colors
    )
}
