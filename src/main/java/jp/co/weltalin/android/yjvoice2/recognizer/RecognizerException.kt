/*
 * Sealed hierarchy of unchecked recognizer errors, one subclass per failure kind, each wrapping an
 * optional cause; because it is sealed, a when over it can cover all five cases without an else
 * branch.
 */
package jp.co.weltalin.android.yjvoice2.recognizer

sealed class RecognizerException(cause: Throwable? = null) : RuntimeException(cause) {
    /**
     * 録音時間が規定時間を超えた場合
     */
    class VoiceTooLongException(cause: Throwable? = null) : RecognizerException(cause)

    /**
     * ネットワークエラーの場合
     */
    class NetworkException(cause: Throwable? = null) : RecognizerException(cause)

    /**
     * ネットワークタイムアウトの場合
     */
    class NetworkTimeoutException(cause: Throwable? = null) : RecognizerException(cause)

    /**
     * サーバーから異常レスポンスが返された場合
     */
    class ServerException(val statusCode: Int? = null, cause: Throwable? = null) : RecognizerException(cause)

    /**
     * 音声認識側の異常
     */
    class InternalException(cause: Throwable? = null) : RecognizerException(cause)
}
