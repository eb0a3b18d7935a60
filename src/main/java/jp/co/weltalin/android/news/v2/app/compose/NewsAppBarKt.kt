/*
 * Draws a small Material 3 top app bar with a title and a back button, taking its colors, scroll
 * behavior, ripple theme and back action from the caller. The title font size is converted from 20
 * dp through the current density, so it stays the same physical size whatever the user's font
 * scale. The ripple theme is provided only around the back button, so it affects nothing else in
 * the bar. The preview function calls the bar with shared values and an empty action.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SmallTopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.weltalin.android.news.R

/**
 * 戻るボタン付きの TopAppBar。<br><br>
 *
 * [colors] タイトルと戻るアイコンの色にも使われる <br>
 * [rippleTheme] 戻るボタンの押下エフェクトに適用される <br>
 * [onClick] 戻るボタン押下時に [DesignTokens.Default] を受け取る <br>
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun newsAppBar(
    title: String,
    colors : TopAppBarColors,
    scrollBehavior : TopAppBarScrollBehavior,
    rippleTheme: RippleTheme,
    onClick: (Design: DesignTokens) -> Unit,
) {
    // material3 1.1 keeps the colors inside TopAppBarColors; the bar hands the title and the back
    // icon their colors from it as LocalContentColor.

    SmallTopAppBar(
        modifier = Modifier.background(Color.Black),
        title = {
            Text(
                text = title,
                color = androidx.compose.material3.LocalContentColor.current,
                fontWeight = FontWeight.Medium,
                fontSize = with(LocalDensity.current) { 20.dp.toSp() },
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            )
        },
        navigationIcon = {
            CompositionLocalProvider(
                LocalRippleTheme provides rippleTheme
            ) {
                // The interaction source is remembered so its press state lasts across
                // recompositions. The button's ripple reads the LocalRippleTheme provided just
                // above.
                IconButton(
                    onClick = { onClick(DesignTokens.Default) },
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // The tint is set explicitly from the material3 content color, because the
                    // material Icon would otherwise default to the material library's own content
                    // color and alpha.
                    Icon(
                        painter = painterResource(id = R.drawable.navbar_btn_back),
                        contentDescription = "back",
                        tint = androidx.compose.material3.LocalContentColor.current
                    )
                }
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}


/**
 * Renders the bar with the shared NewsAppBarColors, enter-always scroll behavior and ripple theme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun previewNewsAppBar() {
    // The trailing lambda is onClick; it ignores the DesignTokens it receives, so tapping back
    // does nothing here.
    newsAppBar(
        title = "タイトル",
        colors = NewsAppBarColors,
        scrollBehavior = NewsAppBar.enterAlwaysScrollBehavior,
        rippleTheme = NewsAppBarRippleTheme
    ) {}
}
