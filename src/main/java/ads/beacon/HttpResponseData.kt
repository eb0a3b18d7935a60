/*
 * Holds a response's status, message, headers and body. The message and body may be null.
 */
package ads.beacon

data class HttpResponseData(val statusCode: Int, val message: String?, val header: Map<String, String>, val body: String?)
