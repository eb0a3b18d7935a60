package voice.recognizer.http

/**
 * POSTs to the recognition API and returns the response body.
 */
interface ApiCaller {
    fun postBytes(contentType: String, url: String, body: ByteArray): String

    fun postText(contentType: String, url: String, body: String): String

    /**
     * Cancels every call in flight.
     */
    fun cancelAll()
}
