package jp.co.weltalin.yconnect.sso.fido

/** Why registering a FIDO credential failed, from the login check up to the server's result. */
enum class FidoRegisterError {
    NOT_AVAILABLE_ERROR,
    NOT_LOGGED_IN_ERROR,
    FETCH_SESSION_ERROR,
    FETCH_ATTESTATION_OPTIONS_ERROR,
    PARSE_ATTESTATION_OPTIONS_ERROR,
    ISSUE_PENDING_INTENT_ERROR,
    REGISTER_RESULT_CANCELED,
    REGISTER_CANCEL_ERROR,
    REGISTER_NOT_ALLOWED_ERROR,
    REGISTER_CONSTRAINT_ERROR,
    REGISTER_TIMEOUT_ERROR,
    REGISTER_INVALID_STATE_ERROR,
    REQUEST_ATTESTATION_RESULT_ERROR,
    INVALID_COOKIE_ERROR,
    LIMIT_OVER_ERROR,
    LIMIT_ANTISM_OVER_ERROR,
    UNKNOWN_ERROR,
    SYSTEM_ERROR,
}

/** A failed registration step: the error code (also its message) and the login session it ran in, if known. */
class FidoRegisterException(val code: FidoRegisterError, val session: String? = null) : Exception(code.name)
