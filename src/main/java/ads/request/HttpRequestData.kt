/*
 * Pairs a request URL with its headers and an optional callback.
 */
package ads.request

data class HttpRequestData(
    val url: String,
    val header: Map<String, String>,
    val listener: AdRequestCallback? = null
)
