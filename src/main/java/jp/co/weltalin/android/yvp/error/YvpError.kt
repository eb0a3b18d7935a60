/*
 * Lists the player and connection error codes, grouped into numeric ranges, each able to carry an
 * optional exception. The companion factories attach an exception to a constant, and detail then
 * reports that exception's message, its class name, or the constant's own name.
 */
package jp.co.weltalin.android.yvp.error

import androidx.annotation.VisibleForTesting

enum class YvpError(val code: Int) {
    INVALID_PLAYLIST_URL(11201),
    INVALID_DELIVERY(11202),
    CANNOT_PLAYBACK_VIDEO(11203),
    CANNOT_LOAD_VIDEO(11204),
    CANNOT_CREATE_PLAYER(11205),

    MALFORMED_URL(12201),
    CANNOT_CONNECT_TO_SERVER(12202),
    CANNOT_PARSE_JSON(12203),
    LOOPER_IS_NILL(12204),
    UNAVAILABLE_PROTOCOL(12205),
    UNAVAILABLE_IO(12206),
    CONNECTION_TIMEOUT(12207),

    INVALID_VIDEO_REGION_RESTRICTION_DENIED(13201),
    INVALID_VIDEO_DEVICE_DENIED(13202),
    INVALID_VIDEO_ACCESS_FORBIDDEN(13203),
    INVALID_VIDEO_OUT_OF_TERM(13204),
    INVALID_VIDEO_DOMAIN_DENIED(13205),

    CANNOT_CREATE_SESSIONID(24202);

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var exception: Exception? = null

    val detail: String
        get() = getExceptionDetail(exception) ?: name

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun getExceptionDetail(e: Exception?): String? {
        return e?.let { it.message ?: it.javaClass.simpleName }
    }

    companion object {
        fun withException(error: YvpError, exception: Exception? = null): YvpError {
            // Overwrites the shared constant's exception, including clearing it when null is
            // passed, and returns that same instance.
            error.exception = exception
            return error
        }

        // The names the SDK's callers use for the same step.
        fun create(error: YvpError, exception: Exception? = null) = withException(error, exception)
        fun from(error: YvpError, exception: Exception? = null) = withException(error, exception)
        fun fromException(error: YvpError, exception: Exception? = null) = withException(error, exception)
    }

}
