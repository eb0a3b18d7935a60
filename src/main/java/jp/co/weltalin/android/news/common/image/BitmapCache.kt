package jp.co.weltalin.android.news.common.image

import android.content.Context
import android.graphics.Bitmap
import androidx.collection.LruCache
import com.android.volley.toolbox.ImageLoader

/**
 * In-memory cache of the images loaded by the image views, keyed by URL. One cache is shared by
 * the whole app, so a screen can show at once an image that a list has already loaded.
 */
class BitmapCache private constructor(maxKiloBytes: Int) : ImageLoader.ImageCache {

    private val cache = object : LruCache<String, Bitmap>(maxKiloBytes) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    override fun getBitmap(url: String): Bitmap? = cache.get(url)

    override fun putBitmap(url: String, bitmap: Bitmap) {
        cache.put(url, bitmap)
    }

    companion object {
        @Volatile
        private var instance: BitmapCache? = null

        /**
         * The shared cache, sized to an eighth of the memory the app may use.
         */
        @JvmStatic
        fun getInstance(context: Context): BitmapCache =
            instance ?: synchronized(this) {
                instance ?: BitmapCache((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()).also { instance = it }
            }

        /**
         * The cached image for [url], or null when it is not cached (or no cache was made yet).
         */
        @JvmStatic
        fun get(url: String): Bitmap? = instance?.getBitmap(url)
    }
}
