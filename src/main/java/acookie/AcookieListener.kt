package acookie

/** Result of one cookie lookup. */
interface AcookieListener {
    fun onSuccess(response: AcookieResponse)
    fun onPending(response: AcookieResponse)
    fun onFailure(response: AcookieResponse?, error: ErrorInfo2)
}
