package jp.co.weltalin.yconnect.data.util;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for the encrypted preferences. Values and IVs are Base64 texts; the
 * older one-text format holds the IV followed by the ciphertext.
 */
public final class AesUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AesUtil() {
    }

    /** A ciphertext and its IV, both Base64; both null when a value could not be converted. */
    public static final class EncryptedValue {
        private final String iv;
        private final String value;

        EncryptedValue(@Nullable String iv, @Nullable String value) {
            this.iv = iv;
            this.value = value;
        }

        /** The IV. */
        @Nullable
        public String getIv() {
            return iv;
        }

        /** The ciphertext. */
        @Nullable
        public String getValue() {
            return value;
        }
    }

    /**
     * Decrypts a value with its IV.
     *
     * @throws BadPaddingException when the key does not fit the value
     */
    public static String decrypt(String value, String iv, byte[] key) throws BadPaddingException {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, decode(iv)).doFinal(decode(value)), StandardCharsets.UTF_8);
        } catch (BadPaddingException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Converts a value of the one-text format into a value with a new IV of its own. */
    public static EncryptedValue convertOneText(String oneText, byte[] key) {
        byte[] bytes = decode(oneText);
        if (bytes.length <= IV_LENGTH) {
            return new EncryptedValue(null, null);
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(bytes, IV_LENGTH))
                    .doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            byte[] iv = newIv();
            return new EncryptedValue(encode(iv), encode(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain)));
        } catch (GeneralSecurityException e) {
            return new EncryptedValue(null, null);
        }
    }

    /** Encrypts a text under a new IV, in the one-text format. */
    public static String encryptToOneText(String plain, byte[] key) {
        byte[] iv = newIv();
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return encode(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] newIv() {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
