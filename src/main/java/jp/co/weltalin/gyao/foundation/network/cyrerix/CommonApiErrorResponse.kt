/*
 * Sealed hierarchy of the two error body shapes, letting a when over it cover both subclasses
 * exhaustively.
 */
package jp.co.weltalin.gyao.foundation.network.cyrerix

import com.squareup.moshi.Json

sealed class CommonApiErrorResponse {
    class NormalErrorResponse(
        status: Status,
        @Json(name = "errorInfo") info: Info
    ) : CommonApiErrorResponse() {
        class Status
        class Info
    }

    /**
     * Moshi reads the JSON key error_description into description.
     */
    class TokenErrorResponse(
        val error: String,
        @Json(name = "error_description") val description: String
    ) : CommonApiErrorResponse()

    companion object
}
