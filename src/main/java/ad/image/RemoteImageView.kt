/*
 * An ImageView that fetches its picture from a URL through BitmapDownloadTask, using its layout
 * size as the target, and fades in every bitmap it shows. load stores the id, palette and listener
 * and starts the task. When the task finishes, callback shows either the downloaded bitmap or a
 * fallback drawable chosen by the palette's darkness, then notifies the listener.
 */
package ad.image

import ads.carousel.ColorPalette
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import jp.co.weltalin.android.ads.R

class RemoteImageView(context: Context) : ImageView(context) {

    private var id: Int = 0
    private var palette: ColorPalette? = null
    private var listener: ImageLoadListener? = null
    /**
     * Cleared only by callback, so a load call made while a download is pending is ignored.
     */
    private var loading = false
        private set
    private var imageLoadSucceeded = false

    internal val callback: BitmapDownloadTask.DownloadListener2 = object : BitmapDownloadTask.DownloadListener2 {
        override fun onLoaded(url: String?, bmp: Bitmap?) {
            if (bmp != null) {
                setImageBitmap(bmp)
            }

            listener?.onComplete(id, url, bmp)
            loading = false
        }

        override fun onFailed() {
            if (palette != null) {
                // The fallback is shown only when a palette was given. The dark or light choice
                // selects between the two drawables.
                val bitmap = if (palette!!.isDark()) {
                    BitmapFactory.decodeResource(getResources(), R.drawable.b)
                } else {
                    BitmapFactory.decodeResource(getResources(), R.drawable.a)
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap)
                }
            }
            listener?.onComplete(id, null, null)
            loading = false
            // Set after setImageBitmap, which sets the flag to true, so a fallback image still
            // counts as a failed load.
            imageLoadSucceeded = false
        }
    }

    fun load(url: String, id: Int, palette: ColorPalette?, listener: ImageLoadListener?) {
        if (loading) {
            return
        }
        loading = true

        this.id = id
        this.palette = palette
        this.listener = listener

        val downloader = BitmapDownloadTask()
        downloader.setListener(callback)
        // layoutParams must already be assigned before load runs, because its width and height
        // become the decode target.
        downloader.setSize(layoutParams.width, layoutParams.height)
        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf(url))
    }

    interface ImageLoadListener {
        fun onComplete(id: Int, url: String?, bmp: Bitmap?)
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        // Every bitmap set on this view marks success, whether it came from a download or
        // elsewhere.
        imageLoadSucceeded = true
        val fade = AlphaAnimation(0.0f, 1.0f)
        fade.duration = DURATION.toLong()
        startAnimation(fade)
    }

    fun isImageLoadSucceeded(): Boolean {
        return imageLoadSucceeded
    }

    fun resetImageLoadSucceeded() {
        imageLoadSucceeded = false
    }

    companion object ImageViewConstants {
        private const val DURATION = 100
    }
}
