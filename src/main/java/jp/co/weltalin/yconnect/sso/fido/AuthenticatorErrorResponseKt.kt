/*
 * Classifies a FIDO2 authenticator error by its message text, which must equal a fixed string
 * exactly; a null or differently worded message yields false.
 */
package jp.co.weltalin.yconnect.sso.fido

import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse

fun AuthenticatorErrorResponse.isRegistrationRefused(): Boolean {
    return when (errorMessage) {
        "User does not consent to create a new credential" -> true
        "Something went wrong during registration" -> true
        else -> false
    }
}

fun AuthenticatorErrorResponse.isNoAllowedCredentials(): Boolean {
    return when (errorMessage) {
        "None of the allowed credentials can be authenticated" -> true
        else -> false
    }
}
