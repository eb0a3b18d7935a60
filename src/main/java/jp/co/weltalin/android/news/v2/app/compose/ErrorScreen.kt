/*
 * Draws a full-screen error state from an Error value: its large image, a bold one-line title, an
 * optional one-line description, and a reload button for retryable errors only. The preview passes
 * each Error from ErrorPreviewProvider into the same composable with a no-op reload callback. All
 * colors come from DlsColorsProvider.
 */
package jp.co.weltalin.android.news.v2.app.compose

import android.graphics.Typeface
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.compose.component.RippleButton
import jp.co.weltalin.android.news.v2.domain.Error

@Preview
@Composable
fun PreviewNetworkError(@PreviewParameter(provider = ErrorPreviewProvider::class) error: Error) {
    NetworkError(error, {})
}

@Composable
fun NetworkError(error: Error, onReloadClick: () -> Unit) {
    // The Column centers its children vertically, so the spacers set the gaps between items rather
    // than fixed positions. The 15dp side padding keeps text and image off the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DlsColorsProvider.getColors().background.screen)
            .padding(start = 15.dp, end = 15.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // padding(42.dp) on an empty Spacer pads every side, so it takes 84dp of height (42 + 42).
        Spacer(Modifier.padding(42.dp))
        Image(
            painter = painterResource(id = error.largeImage),
            contentDescription = "",
        )
        Spacer(Modifier.padding(20.dp))
        // Passes maxLines = 1, so the title is limited to a single line.
        NewsText(
            text = stringResource(error.title),
            color = DlsColorsProvider.getColors().text.title,
            fontSize = 14.sp,
            typeface = Typeface.DEFAULT_BOLD,
            maxLines = 1,
        )
        Spacer(Modifier.padding(8.dp))
        // The description and its 48dp spacer appear only when hasDescription() is true. Otherwise
        // the 16dp spacer after the title comes directly before the button.
        if (error.hasDescription()) {
            NewsText(
                text = stringResource(error.description),
                color = DlsColorsProvider.getColors().text.description,
                fontSize = 14.sp,
                maxLines = 1,
            )
            Spacer(Modifier.padding(24.dp))
        }
        // Tapping only calls onReloadClick, and the caller decides how to reload.
        if (error.retryable) {
            RippleButton(
                onClick = onReloadClick,
                modifier = Modifier
                    .size(210.dp, 44.dp)
                    .background(
                        color = DlsColorsProvider.getColors().accent.main,
                        shape = RoundedCornerShape(Dimens.buttonCornerRadius())
                    ),
                rippleColor = DlsColorsProvider.getColors().ripple.button,
                content = {
                    NewsText(
                        text = stringResource(R.string.reload),
                        color = DlsColorsProvider.getColors().text.buttonLabel,
                        fontSize = 14.sp,
                        typeface = Typeface.DEFAULT_BOLD,
                    )
                },
            )
            // This 84dp spacer matches the top one but exists only with the button, so the
            // centered block is shorter for non-retryable errors.
            Spacer(Modifier.padding(42.dp))
        }
    }
}
