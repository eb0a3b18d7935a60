package app.areacheck

import okhttp3.Headers

/**
 * Reads the area the server reported from a response's headers.
 */
class AreaParser {

    fun headerName(): String = HEADER_NAME

    /**
     * The value of the area header, or null when the header is absent.
     */
    fun parse(headers: Headers): String? = headers[HEADER_NAME]

    companion object {
        const val HEADER_NAME = "X-Area-Type"
    }
}
