/*
 * Builds the two fixed colour sets that DlsColors models, one light and one dark. Each call
 * constructs a new DlsColors, so repeated calls return distinct but equal-valued objects.
 */
package la

import androidx.compose.ui.graphics.Color

/** The design system's light and dark colour sets. */
object DlsPalettes {

    /**
     * The light set has isLight true, so toMaterialColors builds Material light colours. Accent
     * main and primary share one colour, so Material primary and secondary match. line.divider and
     * divider.primary also hold the same colour.
     */
    fun lightColors(): DlsColors = DlsColors(
        isLight = true,
        text = DlsColors.Text(
            primary = Color(0xFF212121),
            secondary = Color(0xFF757575),
            main = Color(0xFF212121),
            sub = Color(0xFF757575),
            title = Color(0xFF212121),
            description = Color(0xFF616161),
            buttonLabel = Color(0xFFFFFFFF)
        ),
        background = DlsColors.Background(
            base = Color(0xFFFFFFFF),
            screen = Color(0xFFF5F5F5),
            card = Color(0xFFFFFFFF),
            gradientEnd = Color(0x99000000)
        ),
        accent = DlsColors.Accent(main = Color(0xFFFF0033), primary = Color(0xFFFF0033)),
        base = DlsColors.Base(primary = Color(0xFFBDBDBD), secondary = Color(0xFFFAFAFA)),
        ripple = DlsColors.Ripple(
            primary = Color(0x1F000000),
            highlight = Color(0x1F000000),
            button = Color(0x33FFFFFF)
        ),
        line = DlsColors.Line(divider = Color(0xFFE0E0E0)),
        divider = DlsColors.Divider(primary = Color(0xFFE0E0E0))
    )

    /**
     * The dark set has isLight false, so toMaterialColors builds Material dark colours. As in the
     * light set, accent main and primary share one colour, and line.divider equals
     * divider.primary. All three ripple colours here are the same value, which the light set gives
     * only to the button ripple.
     */
    fun darkColors(): DlsColors = DlsColors(
        isLight = false,
        text = DlsColors.Text(
            primary = Color(0xFFEEEEEE),
            secondary = Color(0xFFAAAAAA),
            main = Color(0xFFEEEEEE),
            sub = Color(0xFFAAAAAA),
            title = Color(0xFFEEEEEE),
            description = Color(0xFFBDBDBD),
            buttonLabel = Color(0xFFFFFFFF)
        ),
        background = DlsColors.Background(
            base = Color(0xFF121212),
            screen = Color(0xFF000000),
            card = Color(0xFF1E1E1E),
            gradientEnd = Color(0xCC000000)
        ),
        accent = DlsColors.Accent(main = Color(0xFFFF4D6A), primary = Color(0xFFFF4D6A)),
        base = DlsColors.Base(primary = Color(0xFF616161), secondary = Color(0xFF9E9E9E)),
        ripple = DlsColors.Ripple(
            primary = Color(0x33FFFFFF),
            highlight = Color(0x33FFFFFF),
            button = Color(0x33FFFFFF)
        ),
        line = DlsColors.Line(divider = Color(0xFF333333)),
        divider = DlsColors.Divider(primary = Color(0xFF333333))
    )
}
