/*
 * Builds OkHttp clients with 20-second connect, read and write timeouts, whose interceptor stamps
 * a fixed header set on every request.
 */
package voice.recognizer.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * OkHttp clients for the recognition API: the given headers go on every request.
 */
object HttpClientFactory {
    private const val TIMEOUT_SECONDS = 20L

    fun create(headers: Map<String, String>?): OkHttpClient {
        // Copied once, so later changes to the caller's map do not reach the client; null means no
        // headers.
        val values = headers.orEmpty().toMap()
        return OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // header() replaces any value already set under that name.
                values.forEach { (name, value) -> builder.header(name, value) }
                chain.proceed(builder.build())
            }
            .build()
    }
}
