package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.Response

/**
 * A content could not be had for playback: code names the reason (the server's error code,
 * CONTENT_NOT_FOUND, or CONTENT_INVALID when the answer could not be read), contentId the content asked for.
 */
class PlaybackException private constructor(
    val code: String,
    val contentId: String,
    message: String,
    cause: Throwable?
) : Exception(message, cause) {

    constructor(code: String, contentId: String) : this(code, contentId, "$code: $contentId", null)

    constructor(contentId: String, cause: Throwable) :
        this(CONTENT_INVALID, contentId, "$CONTENT_INVALID: $contentId", cause)

    companion object {
        const val CONTENT_INVALID = "CONTENT_INVALID"
        private const val RESPONSE_ERROR = "RESPONSE_ERROR"

        /** From an answer carrying GraphQL errors: the first error's extensions code, and all messages. */
        @JvmStatic
        fun fromResponse(response: Response<*>): PlaybackException {
            val errors = response.errors.orEmpty()
            val extensions = errors.firstOrNull()?.customAttributes?.get("extensions") as? Map<*, *>
            val code = extensions?.get("code") as? String ?: RESPONSE_ERROR
            val contentId = (response.operation as ContentQuery).contentId
            return PlaybackException(code, contentId, "$code: $contentId: " + errors.joinToString { it.message }, null)
        }
    }
}
