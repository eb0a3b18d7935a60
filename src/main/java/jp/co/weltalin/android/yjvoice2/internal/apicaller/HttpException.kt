package jp.co.weltalin.android.yjvoice2.internal.apicaller

/**
 * The server answered with a non-success status; body is the error body, if any.
 */
class HttpException(val statusCode: Int, val body: String?) : NetworkException(statusCode, null) {
    override val message: String
        get() = "HTTP $statusCode"
}
