/*
 * Sends one speech recognition session to a single URL through the injected ApiCaller. JSON
 * requests and commands go out as text and audio goes out as raw bytes, each posted synchronously
 * and parsed into a result. Every failure passes through wrapException, so callers get either a
 * Yjvoice2ApiException or a NetworkException. Pending calls on httpClient are cancelled before
 * sendRequest posts, and after close and terminate finish whether or not they succeed.
 */
package jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2

import voicestream.RecognitionAudio
import app.voice.recognizer.RecognitionResponse
import app.voice.recognizer.VoiceResultParser
import jp.co.weltalin.android.yjvoice2.internal.apicaller.HttpException
import jp.co.weltalin.android.yjvoice2.internal.apicaller.NetworkException
import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.command.Command
import command.CommandRequest
import voice.recognizer.ResponseParser
import voice.recognizer.http.ApiCaller
import voice.recognizer2.RecognizerRequest
import voice.recognizer2.RecognitionResult
import voice.recognizer2.ResultParser

internal class Yjvoice2ApiCaller(
    private val httpClient: ApiCaller,
    private val url: String
) {

    /**
     * MIME types passed as the first argument to postText and postBytes.
     */
    enum class ContentType(val value: String) {
        Json("application/json"),
        OctetStream("application/octet-stream")
    }

    // An HTTP error with a body carries an API error; one without a body is passed on as it is
    private fun Exception.wrapException(): Exception = if (this is HttpException) {
        val body = body
        if (body != null) {
            Yjvoice2ApiException(yjvoice2ApiError = ResponseParser.parse(body), cause = this)
        } else {
            this
        }
    } else {
        // Any non-HTTP exception becomes a NetworkException with a null code and the original
        // exception as its cause.
        NetworkException(null, this)
    }

    fun close() {
        try {
            val request = CommandRequest(Command.Close).toJson()
            httpClient.postText(
                ContentType.Json.value,
                url,
                request
            )
        } catch (e: Exception) {
            throw e.wrapException()
        } finally {
            // Runs even when the Close post throws, so no request stays pending after close.
            httpClient.cancelAll()
        }
    }

    /**
     * テキストのリクエストパラメータを送信する
     */
    fun sendRequest(params: RecognizerRequest): RecognitionResult {
        // Cancels anything still in flight before the new request is posted.
        httpClient.cancelAll()
        return try {
            val response = httpClient.postText(
                ContentType.Json.value,
                url,
                params.toJson().toString()
            )
            ResultParser.parseResult(response)
        } catch (e: Exception) {
            throw e.wrapException()
        }
    }

    /**
     * 送信が完了したことを通知する
     */
    fun terminate(): RecognitionResponse {
        return try {
            val request = CommandRequest(Command.Terminate).toJson()
            val response = httpClient.postText(
                ContentType.Json.value,
                url,
                request
            )
            VoiceResultParser.parse(response)
        } catch (e: Exception) {
            throw e.wrapException()
        } finally {
            httpClient.cancelAll()
        }
    }

    /**
     * バイナリデータの送信を行う
     */
    fun sendBinary(params: RecognitionAudio): RecognitionResponse {
        // Copies the buffer from index 0 up to its limit. Rewind resets the position so the
        // relative get reads from the start. With a limit of 320 and the position already at 320,
        // skipping the rewind would throw BufferUnderflowException. The buffer's position is left
        // at its limit afterwards.
        val array = ByteArray(params.buffer.limit())
        params.buffer.rewind()
        params.buffer[array]

        return try {
            val response = httpClient.postBytes(
                ContentType.OctetStream.value,
                url,
                array
            )
            VoiceResultParser.parse(response)
        } catch (e: Exception) {
            throw e.wrapException()
        }
    }
}
