/*
 * Holds one HTTP response's status code, optional message, header map and optional body.
 */
package ads.request

data class HttpResponseData(
    val statusCode: Int,
    val message: String?,
    val header: Map<String, String>,
    val body: String?
)
