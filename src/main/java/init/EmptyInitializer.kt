/*
 * Initializer whose startup and OkHttp configuration hooks do nothing, so the client builder is
 * left unchanged.
 */
package init

import android.content.Context
import okhttp3.OkHttpClient

class EmptyInitializer : Initializer {

    override fun onCreate(context: Context) {
        // empty
    }

    override fun configureClient(okHttpBuilder: OkHttpClient.Builder) {
        // empty
    }
}
