/*
 * Checks whether an installed package's first signing certificate has a SHA-256 digest equal to a
 * fixed uppercase hex string. It returns false when the package is not found, has no signatures,
 * or SHA-256 is unavailable.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureVerifier {
    /**
     * 署名ハッシュ(SHA-256)
     */
    private val signatureDigest = "C0D9FE65AE0C2D761DA830418CF3B68F6D23C349D912BCABA9C2B1174D99CF04"

    /**
     * 署名チェック
     */
    fun hasExpectedSignature(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager

        try {
            // Only the first signature is checked. A null or empty array returns false.
            val signature = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.firstOrNull()?.toByteArray() ?: return false

            val digest = MessageDigest.getInstance("SHA-256")
                    .digest(signature)

            // Each byte becomes two uppercase hex digits. For example, byte -1 gives "FF", so 32
            // bytes give 64 characters.
            val digestString = digest.joinToString(separator = "") { "%02X".format(it) }
            // The comparison is case-sensitive, so it depends on the uppercase format above.
            return signatureDigest == digestString

        } catch (e: PackageManager.NameNotFoundException) {
            /* Do nothing */
        } catch (e: NoSuchAlgorithmException) {
            /* Do nothing */
        }

        return false
    }
}
