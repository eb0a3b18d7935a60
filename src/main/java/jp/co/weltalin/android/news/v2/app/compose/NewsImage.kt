/*
 * Draws a news image from its URL through Coil, or a fixed local drawable while in Compose preview
 * mode, scaled to fill the width. Outside preview, an image with no URL draws nothing. Size, error
 * drawable and crossfade are passed to the image request.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.base.data.ImageData

@Composable
fun NewsImage(
    image: ImageData,
    modifier: Modifier,
    fadeTime: Int? = null,
    @DrawableRes errorResId: Int? = null,
    @DrawableRes previewResId: Int = R.drawable.photo_default_16x9_large,
    isPreview: Boolean = ComposePreviewHelper.isPreview()
) {
    // In preview mode an empty URL still reaches the preview drawable, so placeholder data
    // renders.
    if (image.url.isNullOrEmpty() && !isPreview) return
    val painter: Painter = if (!isPreview) {
        val url = image.url
        rememberImagePainter(url) {
            // Requests the image at its declared width and height rather than at the layout size.
            size(image.width, image.height)
            // The error drawable and crossfade are set only when given; null leaves Coil's
            // defaults.
            errorResId?.also { error(it) }
            fadeTime?.also { crossfade(it) }
        }
    } else {
        painterResource(previewResId)
    }

    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillWidth,
    )
}

@Composable
fun PreviewNewsImage() {
    ComposePreviewHelper.initPreview()
    val data = ImageData.emptyImage()
    NewsImage(data, Modifier.size(550.dp), previewResId = R.drawable.photo_default_16x9_large)
}
