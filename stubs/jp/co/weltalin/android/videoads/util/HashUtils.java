// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests as lower-case hex. */
public final class HashUtils {

    private HashUtils() {
    }

    /** Digest of the UTF-8 bytes of text with algorithm (e.g. "SHA-256"); null text gives null. */
    public static String hash(String text, String algorithm) throws NoSuchAlgorithmException {
        if (text == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
