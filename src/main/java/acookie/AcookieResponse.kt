package acookie

/**
 * Parsed body of a cookie lookup: the server's result code and message, status, expiry (seconds
 * since the epoch), the cookie's name and value, the cookies to hand to web views and the pre-ID.
 * Any field the body lacked is null.
 */
class AcookieResponse(
    val aagCode: Int?,
    val aagMessage: String?,
    val status: Int?,
    val expire: Long?,
    val name: String?,
    val value: String?,
    val webview: ArrayList<String?>?,
    val preId: String?
)
