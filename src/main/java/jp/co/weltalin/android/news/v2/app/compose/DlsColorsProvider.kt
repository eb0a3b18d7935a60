/*
 * Gives composables read-only access to the DLS colors that NewsTheme provides through
 * LocalDlsColors.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import la.DlsColors

object DlsColorsProvider {

    @Composable
    @ReadOnlyComposable
    fun getColors(): DlsColors = LocalDlsColors.current
}
