/*
 * Fixed Dp values read by the Compose screens; properties and functions alike return constants,
 * and several of them repeat 16.dp.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing and corner sizes shared by the Compose screens. */
object Dimens {
    val sectionPadding: Dp = 16.dp
    val itemPadding: Dp = 12.dp
    val contentPadding: Dp = 16.dp
    val textSpacing: Dp = 4.dp
    val cornerRadius: Dp = 8.dp

    fun padding(): Dp = 16.dp
    fun spacing(): Dp = 8.dp
    fun horizontalPadding(): Dp = 16.dp
    fun buttonCornerRadius(): Dp = 22.dp
}
