package jp.co.weltalin.yconnect.data.util

import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/**
 * PKCE (RFC 7636) values of an authorization request: a random code verifier and its S256 code
 * challenge. Both functions return "" when the value can't be made, so the request goes without
 * PKCE.
 */
class PKCEUtil {
    companion object {
        private const val VERIFIER_BYTES = 32
        private val random = SecureRandom()

        /** A new code verifier: 32 random bytes, base64url without padding (43 characters). */
        fun generateCodeVerifier(): String {
            val bytes = ByteArray(VERIFIER_BYTES)
            random.nextBytes(bytes)
            return encode(bytes)
        }

        /** The S256 code challenge of [codeVerifier]: base64url(SHA-256(ASCII(verifier))). */
        fun codeChallenge(codeVerifier: String): String {
            return try {
                val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
                encode(digest)
            } catch (e: NoSuchAlgorithmException) {
                ""
            }
        }

        private fun encode(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
