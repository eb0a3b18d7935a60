/*
 * Downloads an image over HTTP on a worker thread and decodes it shrunk toward a target size, then
 * reports the outcome on the main thread. doInBackground passes the first URL to downloadBitmap,
 * and onPostExecute gives the bitmap to the listener or calls onFailed. setSize and setListener
 * must be called before the task runs, because width, height and listener are only read during
 * execution.
 */
package ad.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.TrafficStats
import android.os.AsyncTask
import melbevia.util.AdLog
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.floor

class BitmapDownloadTask : AsyncTask<String, Void, BitmapData?>() {

    private var listener: DownloadListener2? = null
    private var width = 0
    private var height = 0

    fun downloadBitmap(url: String): BitmapData? {
        // Tags this thread's socket traffic so TrafficStats can attribute it.
        TrafficStats.setThreadStatsTag(10001)

        var stream: BufferedInputStream? = null
        var conn: HttpURLConnection? = null
        try {
            val u = URL(url)
            val connection = u.openConnection() as HttpURLConnection
            conn = connection
            connection.readTimeout = 20 * 1000
            connection.connectTimeout = 20 * 1000
            connection.requestMethod = "GET"
            connection.connect()

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                stream = BufferedInputStream(connection.inputStream)
                // Read only the bounds first, then rewind and decode with a sample size
                stream.mark(1600000)

                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(stream, null, options)

                val originalHeight = options.outHeight
                val originalWidth = options.outWidth

                // Rewinds to the mark so the second decode reads from the first byte; this only
                // works if the bounds pass read no more than the mark limit.
                stream.reset()

                val outOptions = BitmapFactory.Options()
                // The sample size is the shorter side divided by the matching target side. For
                // example, a 1200x800 image with a 300x200 target gives floor(800/200) = 4, so the
                // result is about 300x200.
                if (originalHeight > height || originalWidth > width) {
                    outOptions.inSampleSize = if (originalWidth > originalHeight) {
                        floor(originalHeight.toFloat() / height).toInt()
                    } else {
                        floor(originalWidth.toFloat() / width).toInt()
                    }
                } else {
                    outOptions.inSampleSize = 1
                }

                return BitmapData().apply {
                    bitmap = BitmapFactory.decodeStream(stream, null, outOptions)
                    this.url = url
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a malformed URL or a timeout, yields null, which
            // onPostExecute reports as a failure.
            return null
        } finally {
            // The finally block also runs after the successful return above, so the stream is
            // closed only after the full decode.
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    // use logger
                    AdLog.warn("Failed to close stream")
                }

            }
            conn?.disconnect()
        }

        // A non-OK response still yields a result, just without a bitmap
        return BitmapData().apply {
            bitmap = null
            this.url = url
        }
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    interface DownloadListener2 {
        fun onLoaded(url: String?, bmp: Bitmap?)

        fun onFailed()
    }

    override fun onPostExecute(result: BitmapData?) {
        if (listener == null) {
            return
        }

        val bitmap = result?.bitmap
        // A null result or a null bitmap both count as failures; this includes non-OK responses
        // and undecodable data.
        if (result != null && bitmap != null) {
            listener?.onLoaded(result.url, bitmap)
        } else {
            listener?.onFailed()
        }
    }

    override fun doInBackground(vararg args: String?): BitmapData? {
        // Only the first argument is used, and any extra URLs are ignored.
        val url = args[0]
        if (url == null) {
            return null
        }

        return downloadBitmap(url)
    }

    fun setListener(listener: DownloadListener2?) {
        this.listener = listener
    }

    companion object DownloadConstants
}
