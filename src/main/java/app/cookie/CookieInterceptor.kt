package app.cookie

import android.net.Uri
import app.uri.isYahooDomain
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor de cookies
 *
 * Adiciona o cookie em requisições para o domínio do serviço
 */
class CookieInterceptor(
    private val yjCookie: CookieHelper
) : Interceptor {

    /**
     * The cookie header is added only when isServiceDomain accepts the URI; every other request
     * passes through unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val uri = Uri.parse(url)

        // Verificar se é domínio do serviço
        if (uri.isYahooDomain) {
            // Adicionar cookie
            val yjCookieValue = yjCookie.getCookieValue()

            // A null or blank cookie sends the original request without the header.
            if (!yjCookieValue.isNullOrBlank()) {
                // header() replaces any existing value under that name rather than adding a second
                // one.
                val authenticatedRequest = request.newBuilder()
                    .header("x-z-yahooj-a-cookie", yjCookieValue)
                    .build()

                return chain.proceed(authenticatedRequest)
            }
        }

        return chain.proceed(request)
    }
}
