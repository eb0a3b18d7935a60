/*
 * Sends POST requests with OkHttp and returns the response body as a string. postText encodes its
 * text as UTF-8 and hands it to postBytes, which builds the request body. postRequest builds the
 * request, and executeRequest runs it synchronously and turns failures into the declared
 * exceptions. cancelAll cancels calls through the client's dispatcher.
 */
package voice.recognizer.http

import java.io.InterruptedIOException
import jp.co.weltalin.android.yjvoice2.internal.apicaller.HttpException
import jp.co.weltalin.android.yjvoice2.internal.apicaller.NetworkException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class HttpApiCaller(
    private val httpClient: OkHttpClient
) : ApiCaller {
    /**
     * Builds the client from the optional headers through HttpClientFactory.
     */
    constructor(headers: Map<String, String>?) : this(HttpClientFactory.create(headers))

    /**
     * HTTPリクエストを実行する
     */
    @Throws(HttpException::class, NetworkException::class, InterruptedIOException::class)
    private fun postRequest(url: String, body: RequestBody): String {
        // リクエストの作成
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        // リクエストの実行
        return executeRequest(request)
    }

    /**
     * リクエストを実行して結果文字列を取得する
     */
    @Throws(HttpException::class, NetworkException::class, InterruptedIOException::class)
    private fun executeRequest(request: Request): String {
        try {
            // リクエストの実行
            val response = httpClient.newCall(request).execute()
            // The body is read with string(), which consumes it, so it is read only once on either
            // path.
            val responseBody = response.body

            // レスポンスの検証
            if (!response.isSuccessful || responseBody == null) {
                // HTTPエラーの処理
                throw HttpException(response.code, responseBody?.string())
            }

            // レスポンスボディの取得
            val responseString = responseBody.string()

            return responseString
        } catch (e: Exception) {
            // InterruptedIOExceptionの処理
            if (e is InterruptedIOException) {
                // Interrupted I/O, which includes OkHttp's socket timeouts, is rethrown unchanged
                // so callers can tell it apart from other network failures.
                throw e
            }
            // NetworkExceptionをそのまま投げる
            if (e is NetworkException) {
                throw e
            }
            // その他の例外はNetworkExceptionで包む
            throw NetworkException(null, e)
        }
    }

    @Throws(HttpException::class, NetworkException::class, InterruptedIOException::class)
    override fun postBytes(contentType: String, url: String, body: ByteArray): String {
        // An unparseable content type gives null, and the body is then sent without a media type.
        val bodyBtype = contentType.toMediaTypeOrNull()

        // RequestBodyのインスタンスを生成
        val requestBody = body.toRequestBody(bodyBtype)

        return postRequest(url, requestBody)
    }

    @Throws(HttpException::class, NetworkException::class, InterruptedIOException::class)
    override fun postText(contentType: String, url: String, body: String): String {
        return postBytes(contentType, url, body.toByteArray(Charsets.UTF_8))
    }
    
    override fun cancelAll() {
        // Cancels every queued and running call on this client's dispatcher.
        httpClient.dispatcher.cancelAll()
    }
}
