/*
 * Shows a circular progress indicator centered in a full-width box. It uses the accent main color
 * unless the caller passes a different color.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LoadingScreen(
    color: Color = DlsColorsProvider.getColors().accent.main,
) {
    // The Box fills the width but not the height, so the indicator is centered horizontally, and
    // its vertical position depends on the parent.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = color
        )
    }
}
