/*
 * Holds a request URL and an optional header map for exec.
 */
package ads.beacon

data class HttpRequestData(val url: String, val header: Map<String, String>?)
