package init

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Set up once with the application context; may add to the HTTP client it is given.
 */
interface Initializer {
    fun onCreate(context: Context)

    fun configureClient(okHttpBuilder: OkHttpClient.Builder)
}
