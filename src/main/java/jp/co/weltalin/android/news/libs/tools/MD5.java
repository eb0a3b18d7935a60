package jp.co.weltalin.android.news.libs.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5ハッシュ
 */
public class MD5 {

    /**
     * MD5 of the UTF-8 bytes of a text, as 32 lower-case hex digits.
     * @param text ハッシュ対象
     * @return ハッシュ値
     * @throws NoSuchAlgorithmException when the platform offers no MD5
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
