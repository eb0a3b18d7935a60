package acookie

/**
 * Why a cookie lookup failed: the HTTP status and message (-1 and "" when no response arrived) and
 * the server's own result code and message, when the body carried them.
 */
class ErrorInfo2(
    val httpCode: Int,
    val httpMessage: String,
    val aagCode: Int?,
    val aagMessage: String?
) {
    override fun toString(): String =
        "ErrorInfo2(httpCode=$httpCode, httpMessage=$httpMessage, aagCode=$aagCode, aagMessage=$aagMessage)"
}
