/*
 * Posts an audio request's buffer as a single HTTP body to the URI the request builds from url.
 */
package recognizer.upload

import java.io.InterruptedIOException
import java.nio.Buffer
import jp.co.weltalin.android.yjvoice2.internal.apicaller.NetworkException
import voice.recognizer.http.ApiCaller
import request.AudioRequest

class HttpRecognizerSender(private val httpClient: ApiCaller, private val url: String) : RecognitionSender {

    @Throws(NetworkException::class, InterruptedIOException::class)
    override fun send(params: AudioRequest) {
        // Copies from index 0 up to limit; rewinding first means the buffer's current position
        // cannot shorten the copy.
        val data = ByteArray(params.buffer().limit())
        (params.buffer() as Buffer).rewind()
        params.buffer().get(data)
        httpClient.postBytes(params.contentType(), params.uri(url).toString(), data)
    }
}
