/*
 * Holds one design-system colour set as groups of colour roles and turns it into Material Colors
 * for MaterialTheme. The nested classes only hold colours. toMaterialColors picks lightColors or
 * darkColors and fills the same eight slots from accent, background and text.
 */
package la

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * One colour set of the design system: text, backgrounds, accents, base tones, ripples and lines.
 * [isLight] says which Material colour set [toMaterialColors] builds.
 */
class DlsColors(
    val isLight: Boolean,
    val text: Text,
    val background: Background,
    val accent: Accent,
    val base: Base,
    val ripple: Ripple,
    val line: Line,
    val divider: Divider
) {
    class Text(
        val primary: Color,
        val secondary: Color,
        val main: Color,
        val sub: Color,
        val title: Color,
        val description: Color,
        val buttonLabel: Color
    )

    class Background(val base: Color, val screen: Color, val card: Color, val gradientEnd: Color)

    class Accent(val main: Color, val primary: Color)

    class Base(val primary: Color, val secondary: Color)

    class Ripple(val primary: Color, val highlight: Color, val button: Color)

    class Line(val divider: Color)

    class Divider(val primary: Color)

    /** The Material colours matching this set, for MaterialTheme. */
    fun toMaterialColors(): Colors = if (isLight) {
        /**
         * Material primary comes from accent.primary and secondary from accent.main. onPrimary and
         * onSecondary both use text.buttonLabel, and onBackground and onSurface use text.primary.
         * Slots not passed here keep the Material defaults.
         */
        lightColors(
            primary = accent.primary,
            secondary = accent.main,
            background = background.base,
            surface = background.card,
            onPrimary = text.buttonLabel,
            onSecondary = text.buttonLabel,
            onBackground = text.primary,
            onSurface = text.primary
        )
    } else {
        // The dark branch maps the same roles to the same slots, so only the Material defaults for
        // the slots left unset differ from the light branch.
        darkColors(
            primary = accent.primary,
            secondary = accent.main,
            background = background.base,
            surface = background.card,
            onPrimary = text.buttonLabel,
            onSecondary = text.buttonLabel,
            onBackground = text.primary,
            onSurface = text.primary
        )
    }
}
