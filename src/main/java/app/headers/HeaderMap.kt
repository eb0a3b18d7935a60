/*
 * Exact-key header lookup over a map passed in by same-module code; NONE is a shared empty
 * instance answering false and null.
 */
package app.headers

class HeaderMap internal constructor(private val headers: Map<String, String>) {

    fun containsHeader(
        headerName: String
    ): Boolean
            = headers.containsKey(headerName)

    fun getHeader(
        header: String
    ): String?
            = headers[header]

    companion object {
        @JvmField
        val NONE: HeaderMap = HeaderMap(mapOf())
    }
}
