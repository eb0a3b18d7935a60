/*
 * Draws a one-pixel horizontal line across the full width of the given box, coloured with the
 * palette's divider colour, by painting behind an empty Spacer rather than giving it a background.
 */
package jp.co.weltalin.android.news.v2.app.compose.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset

import palette.NewsColors

@Composable
fun Divider(modifier: Modifier) {
    val strokeColor = NewsColors.dividerColor()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Centre the 1px stroke on the bottom edge
                    val y = size.height - (1.0f / 2)
                    // Example: with a Spacer 4px tall, y is 3.5, so the 1px stroke spans 3 to 4
                    // and lands just inside the bottom edge.
                    drawLine(
                        color = strokeColor,
                        start = Offset(x = 0.0f, y = y),
                        end = Offset(x = size.width, y = y),
                        strokeWidth = 1.0f
                    )
                }
        )
    }
}
