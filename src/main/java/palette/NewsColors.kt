package palette

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import jp.co.weltalin.android.news.v2.app.compose.DlsColorsProvider

/** Single colours of the current palette, for views that need one colour only. */
object NewsColors {
    @Composable
    @ReadOnlyComposable
    fun dividerColor(): Color = DlsColorsProvider.getColors().divider.primary
}
