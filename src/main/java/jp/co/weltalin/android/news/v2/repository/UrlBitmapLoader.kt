/*
 * Downloads an image from a URL and scales it to the notification large-icon size while keeping
 * its aspect ratio. A default bitmap is decoded first. It is returned when the URL is empty, when
 * the download fails, or when the stream holds no decodable image. The network read blocks the
 * calling thread.
 */
package jp.co.weltalin.android.news.v2.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Size
import androidx.media.R
import appcontext.AppContextHolder
import java.net.URL
import jp.co.weltalin.android.news.v2.domain.ImageLoader2

class UrlBitmapLoader : ImageLoader2 {

    private fun scaledSize(context: Context, options: BitmapFactory.Options): Size {
        val height = options.outHeight
        val width = options.outWidth

        val layoutWidth = context.resources.getDimensionPixelSize(R.dimen.notification_large_icon_width)
        val layoutHeight = context.resources.getDimensionPixelSize(androidx.core.R.dimen.notification_large_icon_height)

        // The longer side is fitted to the icon dimension and the other side is scaled in
        // proportion, so a 400x200 image with a 64 px icon width becomes 64x32.
        return if (width > height) {
            val h = (height.toFloat() * layoutWidth / width).toInt()
            Size(layoutWidth, h)
        } else {
            val w = (width.toFloat() * layoutHeight / height).toInt()
            Size(w, layoutHeight)
        }
    }

    override fun load(url: String): Bitmap? {
        // デフォルトbitmap
        var bitmap: Bitmap? = BitmapFactory.decodeResource(AppContextHolder.getContext().resources, 2131231036)

        if (TextUtils.isEmpty(url).not()) {
            try {
                val uri = URL(url)
                val connection = uri.openConnection()
                connection.getInputStream().use {
                    val options = BitmapFactory.Options()
                    // Decoding also fills options with the source width and height, which
                    // scaledSize reads next.
                    val decodedBitmap = BitmapFactory.decodeStream(it, null, options)
                    val size = scaledSize(AppContextHolder.getContext(), options)
                    if (decodedBitmap != null) {
                        // Filtering is off, so scaling samples pixels without smoothing.
                        bitmap = Bitmap.createScaledBitmap(decodedBitmap, size.width, size.height, false)
                    }
                }
            } catch (e: Exception) {
                // 取得に失敗した場合はデフォルトbitmapを返す
            }
        }
        return bitmap
    }
}
