/*
 * Picks a light or dark DLS palette from a Theme value and exposes it two ways: through
 * LocalDlsColors for DlsColorsProvider readers, and as Material colors for MaterialTheme. SYSTEM
 * and null both follow the system dark setting.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import appcontext.AppContextHolder
import la.DlsColors
import la.DlsPalettes

/**
 * This is a static local, so reads outside any NewsTheme fall back to the light palette.
 */
internal val LocalDlsColors = staticCompositionLocalOf<DlsColors> { DlsPalettes.lightColors() }

@Composable
fun NewsTheme(
    theme: Theme? = Theme.SYSTEM,
    content: @Composable () -> Unit
) {
    val palette = resolvePalette(theme)
    CompositionLocalProvider(LocalDlsColors provides palette) {
        MaterialTheme(
            colors = palette.toMaterialColors(),
            content = content
        )
    }
}

@Composable
private fun resolvePalette(theme: Theme?): DlsColors = when (theme) {
    Theme.SYSTEM -> systemPalette()
    Theme.DARK -> DlsPalettes.darkColors()
    Theme.LIGHT -> DlsPalettes.lightColors()
    // A null theme resolves exactly like SYSTEM.
    null -> systemPalette()
}

@Composable
private fun systemPalette(): DlsColors =
    if (AppContextHolder.isSystemDark()) DlsPalettes.darkColors() else DlsPalettes.lightColors()
