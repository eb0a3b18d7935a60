/*
 * Plain codes with no fields or methods, so callers tell failures apart by the constant alone.
 */
package jp.co.weltalin.yconnect.sso.fido

/** Why a FidoRepository call failed. */
enum class FidoRepositoryError {
    REQUEST_ERROR,
    PARSE_RESPONSE_ERROR,
    NOT_FOUND_LOCATION_HEADER_ERROR,
    NOT_FOUND_SESSION_ERROR,
    NOT_GRANT_URL,
    PARSE_CALLBACK_URI_ERROR,
}
