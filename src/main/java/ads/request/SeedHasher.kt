/*
 * Turns a device identifier into the SHA-1 hex digest that is sent as the X-Ysma-Hc header.
 */
package ads.request

import java.math.BigInteger
import java.security.MessageDigest

import melbevia.util.AdLog

private const val ANDROID_SEED = "ysmaudid"

internal class SeedHasher {
    fun hashId(originId : String) : String? {
        val seed = originId + ANDROID_SEED
        var result: String? = null

        if (seed.isNotEmpty()) {
            try {
                val digest = MessageDigest.getInstance("SHA-1")
                digest.update(seed.toByteArray())
                // BigInteger(1, ...) reads the 20 digest bytes as a positive number, and %040x
                // pads the result to 40 hex digits, so a digest that begins with 0x00 keeps its
                // leading zeros.
                result = "%040x".format(BigInteger(1, digest.digest()))
            }
            catch (e : Exception)
            {
                AdLog.warn("Failed to hash \"$seed\" : $e")
            }
        }

        return result
    }
}
