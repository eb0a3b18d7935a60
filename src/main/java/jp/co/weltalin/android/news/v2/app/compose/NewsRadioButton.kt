/*
 * Draws one of two radio-button drawables chosen by selection state, with no click handling of its
 * own.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import jp.co.weltalin.android.news.R

@Composable
fun NewsRadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    // A null description marks the image as decorative to accessibility services.
    Image(
        painter = painterResource(
            if (selected) R.drawable.ic_radio_button74_selected else R.drawable.ic_radio_button74
        ),
        contentDescription = null,
        modifier = modifier
    )
}
