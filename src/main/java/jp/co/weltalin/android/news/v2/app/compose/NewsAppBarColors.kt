package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colours of [newsAppBar]: the palette's base behind the bar (scrolled or not), its primary text for the title and back icon. */
@OptIn(ExperimentalMaterial3Api::class)
val NewsAppBarColors: TopAppBarColors
    @Composable get() = DlsColorsProvider.getColors().let {
        TopAppBarDefaults.smallTopAppBarColors(
            containerColor = it.background.base,
            scrolledContainerColor = it.background.base,
            navigationIconContentColor = it.text.primary,
            titleContentColor = it.text.primary,
        )
    }

/** Press effect of the app bar's back button: the palette's ripple colour. */
object NewsAppBarRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color = DlsColorsProvider.getColors().ripple.primary

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(defaultColor(), DlsColorsProvider.getColors().isLight)
}
