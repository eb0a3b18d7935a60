package authorization

import android.net.Uri

/**
 * An OAuth 2.0 / OpenID Connect authorization request to [endpoint] for [clientId]: the standard
 * parameters and any extra ones, built into the authorization URI.
 */
class AuthorizationRequest(private val endpoint: String, private val clientId: String?) {
    private var redirectUri: String? = null
    private var responseType: String? = null
    private var state: String? = null
    private val parameters = LinkedHashMap<String, String>()

    fun setRedirectUri(redirectUri: String?) {
        this.redirectUri = redirectUri
    }

    fun setResponseType(responseType: String) {
        this.responseType = responseType
    }

    fun setState(state: String) {
        this.state = state
    }

    /** Sets an extra parameter; a later value for the same name replaces the earlier one. */
    fun setParameter(name: String, value: String?) {
        if (value == null) {
            parameters.remove(name)
        } else {
            parameters[name] = value
        }
    }

    /** The endpoint with response_type, client_id, redirect_uri, state and the extra parameters. */
    fun generateAuthorizationUri(): Uri {
        val builder = Uri.parse(endpoint).buildUpon()
        responseType?.let { builder.appendQueryParameter("response_type", it) }
        clientId?.let { builder.appendQueryParameter("client_id", it) }
        redirectUri?.let { builder.appendQueryParameter("redirect_uri", it) }
        state?.let { builder.appendQueryParameter("state", it) }
        parameters.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder.build()
    }
}
