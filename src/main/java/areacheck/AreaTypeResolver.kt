/*
 * Maps HTTP response headers to an AreaType via the parser, with an optional debugger value
 * replacing the real headers.
 */
package areacheck

import app.areacheck.AreaParser
import app.areacheck.AvailabilityDebugger
import jp.co.weltalin.android.sylemex.areachecker.AreaType
import okhttp3.Headers
import okhttp3.Response

class AreaTypeResolver(
    private val parser: AreaParser = AreaParser(),
    private val availabilityDebugger: AvailabilityDebugger? = null) {

    /**
     * Only the headers are consulted; the response body is left unread.
     */
    fun resolveResponse(response: Response): AreaType {
        return resolveHeaders(response.headers)
    }

    fun resolveHeaders(headers: Headers): AreaType {

        // A debug override replaces the received headers with a single area header
        var header = headers
        availabilityDebugger?.value?.let { value ->
            header = Headers.Builder()
                .add(parser.headerName(), value)
                .build()
        }

        return AreaType.fromHeaderValue(parser.parse(header))
    }

}
