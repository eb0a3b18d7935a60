package jp.co.weltalin.gyao.foundation.ad

/**
 * Errors of VAST requests, reported beside the stream (as VmapClient's are) so a failed ad never
 * fails the playback.
 */
object VastClient {
    /** Carries the url of the VAST tag that failed. */
    class Exception(cause: Throwable, val requestUrl: String) : java.lang.Exception(cause)
}
