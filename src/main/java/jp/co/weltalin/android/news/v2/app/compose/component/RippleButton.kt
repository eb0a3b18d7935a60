/*
 * Makes any content a tappable area centred in a Box, showing a ripple in the given colour on
 * press and calling onClick on each click.
 */
package jp.co.weltalin.android.news.v2.app.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun RippleButton(
    onClick: () -> Unit,
    rippleColor: Color,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    val rippleIndication = rememberRipple(color = rippleColor)
    // Remembered so the same interaction source survives recomposition; a fresh one on every
    // recomposition would lose the press state the ripple is tracking.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = rippleIndication,
            onClick = onClick
        ),
        contentAlignment = Alignment.Center
    ) {
        content.invoke()
    }
}
