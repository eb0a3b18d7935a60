package ads.request

import java.net.URL

/**
 * Progress of one ad request ([AdRequester.requestAd]); every call comes on the request's worker thread.
 */
interface AdRequestCallback {
    /** The request URL is built and about to be called. */
    fun onRequestUrl(url: URL)

    /** The server answered; the answer is being read. */
    fun onStart()

    /** The answer holds an ad response. */
    fun onSuccess(response: AdResponseData)

    /**
     * No ad response: [responseCode] is the status the request ends with (200 for an answer that
     * could not be read), [actualResponseCode] the server's own status (-1 without one).
     */
    fun onError(responseCode: Int, actualResponseCode: Int, errorMessage: String?)
}
