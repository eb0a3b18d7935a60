package jp.co.weltalin.android.news.v2.datasource

import api.ApiHeaderHelper
import api.HttpClientFactory
import api.ServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * APIサービスを作成する.
 *
 * Each call builds a new OkHttp client carrying the given values as headers (see [ApiHeaderHelper];
 * null or empty values are not sent) and a Retrofit service on [ServiceFactory.baseUrl].
 *
 * @param service Retrofitのサービスインターフェース.
 * @param appId アプリケーションID.
 * @param accessToken アクセストークン.
 * @param bcookie Bクッキー.
 * @param userAgent ユーザーエージェント.
 */
fun <T> createHttpClient(
    service: Class<T>,
    appId: String? = null,
    accessToken: String? = null,
    bcookie: String? = null,
    userAgent: String? = null,
): T {
    val headers = ApiHeaderHelper().apply {
        setAppId(appId)
        setAccessToken(accessToken)
        setBcookie(bcookie)
        setUserAgent(userAgent)
    }
    return ServiceFactory.create(service, HttpClientFactory.create(headers))
}

/**
 * [createHttpClient] once the access token is available; the service is built on the IO
 * dispatcher. A failed token lookup fails the returned Deferred.
 */
fun <T> createHttpClientAsync(
    service: Class<T>,
    appId: String? = null,
    accessToken: Deferred<String>,
    bcookie: String? = null,
    userAgent: String? = null,
): Deferred<T> = CoroutineScope(Dispatchers.IO).async {
    createHttpClient(service, appId, accessToken.await(), bcookie, userAgent)
}
