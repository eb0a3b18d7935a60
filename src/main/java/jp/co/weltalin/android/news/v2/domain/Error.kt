/*
 * Sorts failures into the error kinds the screens show. Exceptions go through fromThrowable and
 * numeric API codes through fromApiErrorCode, and both send HTTP statuses to fromHttpStatus. Each
 * kind holds the resources to draw and whether a retry is offered.
 */
package jp.co.weltalin.android.news.v2.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.weltalin.android.news.R
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * 画面に表示するエラーの種類。画像・タイトル・説明文 (0 = なし) と、再読み込みできるかを持つ。
 */
enum class Error(
    @DrawableRes val largeImage: Int,
    @DrawableRes val smallImage: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val retryable: Boolean,
) {
    /**
     * NETWORK and TIMEOUT share their images and differ only in title and description.
     */
    NETWORK(R.drawable.v2_error_network_large, R.drawable.v2_error_network_small, R.string.v2_error_network_title, R.string.v2_error_network_description, true),
    TIMEOUT(R.drawable.v2_error_network_large, R.drawable.v2_error_network_small, R.string.v2_error_timeout_title, R.string.v2_error_retry_later_description, true),
    SERVER(R.drawable.v2_error_content_large, R.drawable.v2_error_content_small, R.string.v2_error_server_title, R.string.v2_error_retry_later_description, true),
    DEFAULT(R.drawable.v2_error_content_large, R.drawable.v2_error_content_small, R.string.v2_error_default_title, R.string.v2_error_retry_later_description, true),
    /**
     * The only kind besides EMPTY_LIST whose retryable is false, since reloading would find the
     * same missing content.
     */
    NOT_FOUND(R.drawable.v2_error_content_large, R.drawable.v2_error_content_small, R.string.v2_error_not_found_title, R.string.v2_error_not_found_description, false),
    COMMENT(R.drawable.v2_error_content_large, R.drawable.v2_error_content_small, R.string.v2_error_comment_title, R.string.v2_error_retry_later_description, true),
    /**
     * Its description is 0, so hasDescription returns false and no description is shown.
     */
    EMPTY_LIST(R.drawable.v2_error_empty_large, R.drawable.v2_error_empty_small, R.string.v2_error_empty_list_title, 0, false);

    fun hasDescription(): Boolean = description != 0

    /**
     * In fromThrowable, SocketTimeoutException must be checked before IOException because it is a
     * subclass; in the other order every timeout would map to NETWORK. In fromApiErrorCode, 0 and
     * negative codes not listed, such as -3, map to DEFAULT.
     */
    companion object {
        /**
         * Timeouts, other I/O failures and HTTP errors get their own kinds; anything else is
         * DEFAULT.
         */
        @JvmStatic
        fun fromThrowable(throwable: Throwable?): Error = when (throwable) {
            is SocketTimeoutException -> TIMEOUT
            is IOException -> NETWORK
            is HttpException -> fromHttpStatus(throwable.code())
            else -> DEFAULT
        }

        /**
         * Maps the codes the API clients report: an HTTP status, or a negative app code
         * (-2 network, -11 airplane mode, -4 timeout; see UIHandler.dispatchError).
         */
        @JvmStatic
        fun fromApiErrorCode(code: Int): Error = when (code) {
            -2, -11 -> NETWORK
            -4 -> TIMEOUT
            else -> if (code > 0) fromHttpStatus(code) else DEFAULT
        }

        /**
         * For example, 404 gives NOT_FOUND, 503 gives SERVER, and 400 or 302 gives DEFAULT.
         */
        private fun fromHttpStatus(status: Int): Error = when (status) {
            404 -> NOT_FOUND
            in 500..599 -> SERVER
            else -> DEFAULT
        }
    }
}
