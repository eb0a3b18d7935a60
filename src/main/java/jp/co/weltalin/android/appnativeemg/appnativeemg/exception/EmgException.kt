/*
 * Defines the one exception type for emergency data loading. A Code tells network, format,
 * development-only and unknown failures apart.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg.exception

/**
 * The constructor is private, so every instance comes from a companion factory, and its code
 * always matches its message.
 */
class EmgException private constructor(val code: Code, message: String?, cause: Throwable?) :
    Exception(message, cause) {
    enum class Code {
        NETWORK,
        FORMAT,
        DEVELOP,
        UNKNOWN
    }

    companion object {
        fun unsupportedInRelease(): EmgException {
            return EmgException(Code.DEVELOP, "リリース版では利用できない機能です", null)
        }
        fun formatError(json: String, e: Throwable): EmgException {
            return EmgException(Code.FORMAT, "JSONの形式が不正です: $json", e)
        }
        fun networkError(httpStatus: Int, cause: Throwable?): EmgException {
            return EmgException(Code.NETWORK, "通信に失敗しました HTTP status: $httpStatus", cause)
        }
        fun unknownError(e: Throwable): EmgException {
            return EmgException(Code.UNKNOWN, "原因不明のエラーが発生しました", e)
        }
    }
}
