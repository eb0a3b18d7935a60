package jp.co.weltalin.yconnect.sso.fido

/** Why signing in with a FIDO credential failed, from the login check up to the server's result. */
enum class FidoSignError {
    NOT_AVAILABLE_ERROR,
    NOT_LOGGED_IN_ERROR,
    FETCH_SESSION_ERROR,
    FETCH_ASSERTION_OPTIONS_ERROR,
    NOT_FOUND_KEYID_ERROR,
    PARSE_ASSERTION_OPTIONS_ERROR,
    ISSUE_PENDING_INTENT_ERROR,
    SIGN_RESULT_CANCELED,
    SIGN_CANCEL_ERROR,
    SIGN_NOT_ALLOWED_ERROR,
    SIGN_CONSTRAINT_ERROR,
    SIGN_TIMEOUT_ERROR,
    REQUEST_ASSERTION_RESULT_ERROR,
    INVALID_COOKIE_ERROR,
    LIMIT_ANTISM_OVER_ERROR,
    SYSTEM_ERROR,
}

/** A failed sign-in step; carries the error code as its message. */
class FidoSignException(val error: FidoSignError) : Exception(error.name)
