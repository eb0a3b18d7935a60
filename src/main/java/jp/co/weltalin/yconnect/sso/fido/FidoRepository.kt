/*
 * Carries out a FIDO-style sign-in against the login server using three kinds of call.
 * fetchSession posts an authorization request and takes a session id from the redirect it
 * receives. The four passport calls send JSON-encoded requests and decode the JSON responses.
 * continueAuthorizationFromSession follows two redirects to turn a session back into an
 * AuthorizationResult. Each network call runs on Dispatchers.IO and sends the caller's cookie
 * string as a Cookie header. Any request failure, missing header or parse failure is rethrown as
 * FidoRepositoryException with a specific FidoRepositoryError, and the original cause is dropped.
 */
package jp.co.weltalin.yconnect.sso.fido

import android.net.Uri
import jp.co.weltalin.yconnect.core.http.HttpClient
import jp.co.weltalin.yconnect.core.http.HttpHeaders
import jp.co.weltalin.yconnect.core.http.HttpParameters
import jp.co.weltalin.yconnect.core.http.LoginServerConfig
import jp.co.weltalin.yconnect.sso.AmrValues
import jp.co.weltalin.yconnect.sso.PassportFlowType
import jp.co.weltalin.yconnect.sso.ResponseMode
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult
import jp.co.weltalin.yconnect.sso.fido.request.AssertionOptionsRequest
import jp.co.weltalin.yconnect.sso.fido.request.AssertionResultRequest
import jp.co.weltalin.yconnect.sso.fido.request.AttestationOptionsRequest
import jp.co.weltalin.yconnect.sso.fido.request.AttestationResultRequest
import jp.co.weltalin.yconnect.sso.fido.response.AssertionOptionsResponse
import jp.co.weltalin.yconnect.sso.fido.response.AssertionResultResponse
import jp.co.weltalin.yconnect.sso.fido.response.AttestationOptionsResponse
import jp.co.weltalin.yconnect.sso.fido.response.AttestationResultResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import login.AuthorizationUrlBuilder
import login.LoginActivity

internal object FidoRepository {

    /**
     * With encodeDefaults, request fields left at their default values still appear in the body.
     * ignoreUnknownKeys lets a response carry fields the response classes lack without failing.
     * isLenient accepts loosely formed JSON.
     */
    private val configuration = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Shared by all four passport calls. It posts the body with the cookies, then returns the text
     * the same client holds afterwards. Any exception from the post is turned into REQUEST_ERROR.
     */
    private suspend fun requestPassport(url: String, body: String, cookies: String): String {
        val client = HttpClient()
        val httpHeaders = HttpHeaders().apply { put("Cookie", cookies) }

        runCatching {
            withContext(Dispatchers.IO) { client.postJson(url, body, httpHeaders) }
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.REQUEST_ERROR)
        }.run {
            // The value postJson returns is not used; the response text is read from client.body,
            // so this must be the same client that made the post.
            return client.body
        }
    }

    @Throws(FidoRepositoryException::class)
    suspend fun continueAuthorizationFromSession(
        session: String,
        state: String,
        scheme: String,
        cookies: String?,
    ): AuthorizationResult {
        val client = HttpClient()
        val httpParams = HttpParameters().apply { put("session", session) }
        // Here cookies may be null, and it is handed to put as given.
        val httpHeaders = HttpHeaders().apply { put("Cookie", cookies) }

        runCatching {
            withContext(Dispatchers.IO) {
                client.get(LoginServerConfig.url("yconnect/v2/authorization"), httpParams, httpHeaders)
            }
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.REQUEST_ERROR)
        }.run {
            // The first response must redirect. Without a Location header the flow stops with
            // NOT_FOUND_LOCATION_HEADER_ERROR.
            val grantPath = client.headers["Location"]
                ?: throw FidoRepositoryException(FidoRepositoryError.NOT_FOUND_LOCATION_HEADER_ERROR)

            // This is a substring check. For example, "/yconnect/v2/grant?x=1" passes, while
            // "/yconnect/v2/login" throws NOT_GRANT_URL.
            if (grantPath.contains("/yconnect/v2/grant").not()) {
                throw FidoRepositoryException(FidoRepositoryError.NOT_GRANT_URL)
            }

            return runCatching {
                withContext(Dispatchers.IO) {
                    // The redirect path is passed to LoginServerConfig.url as received. No extra
                    // parameters are added, and the same cookie header is sent.
                    client.get(LoginServerConfig.url(grantPath), null, httpHeaders)
                }
            }.getOrElse {
                throw FidoRepositoryException(FidoRepositoryError.REQUEST_ERROR)
            }.let {
                val callbackUrl = client.headers["Location"]
                    ?: throw FidoRepositoryException(FidoRepositoryError.NOT_FOUND_LOCATION_HEADER_ERROR)

                runCatching {
                    // The second redirect target is parsed and checked against the caller's scheme
                    // and state. Any failure there becomes PARSE_CALLBACK_URI_ERROR.
                    LoginActivity.parseAuthorizationResult(Uri.parse(callbackUrl), scheme, state)
                }.getOrElse {
                    throw FidoRepositoryException(FidoRepositoryError.PARSE_CALLBACK_URI_ERROR)
                }
            }

        }
    }

    @Throws(FidoRepositoryException::class)
    suspend fun fetchAssertionOptions(request: AssertionOptionsRequest, cookies: String): AssertionOptionsResponse {
        // The request is encoded with the shared configuration, so default-valued fields are
        // included. A transport failure surfaces as REQUEST_ERROR from requestPassport, and an
        // undecodable reply becomes PARSE_RESPONSE_ERROR.
        val body = configuration.encodeToString(AssertionOptionsRequest.serializer(), request)

        val response =  requestPassport("https://login.weltalin.co.jp/passport/v1/assertion/options", body, cookies)

        runCatching {
            configuration.decodeFromString(AssertionOptionsResponse.serializer(), response)
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.PARSE_RESPONSE_ERROR)
        }.run {
            return this
        }
    }

    @Throws(FidoRepositoryException::class)
    suspend fun fetchAttestationOptions(request: AttestationOptionsRequest, cookies: String): AttestationOptionsResponse {
        // Follows the same encode, post and decode steps as fetchAssertionOptions, but sends the
        // request to the attestation options endpoint.
        val body = configuration.encodeToString(AttestationOptionsRequest.serializer(), request)

        val response = requestPassport("https://login.weltalin.co.jp/passport/v1/attestation/options", body, cookies)

        runCatching {
            configuration.decodeFromString(AttestationOptionsResponse.serializer(), response)
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.PARSE_RESPONSE_ERROR)
        }.run {
            return this
        }
    }

    @Throws(FidoRepositoryException::class)
    suspend fun fetchSession(
        idTokenHint: String,
        passportFlowType: PassportFlowType,
        serviceUrl: String?,
        cookies: String
    ): String {
        val client = HttpClient()
        // Every call uses the same fixed arguments: prompt none, the FIDO login type, the SWK amr
        // value and JSON response mode. Only the id token hint, the flow type and the optional
        // service URL change between calls.
        val params = AuthorizationUrlBuilder.buildParameters(
            prompt = "none",
            loginTypeDetail = SSOLoginTypeDetail.FIDO,
            serviceUrl = serviceUrl,
            idTokenHint = idTokenHint,
            amrValues = AmrValues.SWK,
            responseMode = ResponseMode.JSON,
            passportFlowType = passportFlowType,
        )
        val headers = HttpHeaders().apply { put("Cookie", cookies) }

        runCatching {
            withContext(Dispatchers.IO) {
                // The request is sent as a form post, unlike the GET requests in
                // continueAuthorizationFromSession. The result comes from the response's Location
                // header, not its body.
                client.postForm(LoginServerConfig.url("yconnect/v2/authorization"), params, headers)
            }
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.REQUEST_ERROR)
        }.run {
            val location = client.headers["Location"]
                ?: throw FidoRepositoryException(FidoRepositoryError.NOT_FOUND_LOCATION_HEADER_ERROR)

            // For example, a Location of "/next?session=abc" returns "abc". A Location without a
            // session query parameter throws NOT_FOUND_SESSION_ERROR.
            return Uri.parse(location).getQueryParameter("session")
                ?: throw FidoRepositoryException(FidoRepositoryError.NOT_FOUND_SESSION_ERROR)
        }
    }

    @Throws(FidoRepositoryException::class)
    suspend fun requestAssertionResult(request: AssertionResultRequest, cookies: String): AssertionResultResponse {
        // Same encode, post and decode steps as the other passport calls, sent to the assertion
        // result endpoint.
        val body = configuration.encodeToString(AssertionResultRequest.serializer(), request)

        val response = requestPassport("https://login.weltalin.co.jp/passport/v1/assertion/result", body, cookies)

        runCatching {
            configuration.decodeFromString(AssertionResultResponse.serializer(), response)
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.PARSE_RESPONSE_ERROR)
        }.run {
            return this
        }
    }

    @Throws(FidoRepositoryException::class)
    suspend fun requestAttestationResult(request: AttestationResultRequest, cookies: String): AttestationResultResponse {
        // Same encode, post and decode steps, sent to the attestation result endpoint. A reply
        // that does not match AttestationResultResponse becomes PARSE_RESPONSE_ERROR.
        val body = configuration.encodeToString(AttestationResultRequest.serializer(), request)

        val response = requestPassport("https://login.weltalin.co.jp/passport/v1/attestation/result", body, cookies)

        runCatching {
            configuration.decodeFromString(AttestationResultResponse.serializer(), response)
        }.getOrElse {
            throw FidoRepositoryException(FidoRepositoryError.PARSE_RESPONSE_ERROR)
        }.run {
            return this
        }
    }

}
