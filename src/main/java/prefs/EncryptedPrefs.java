/*
 * Base class for preference stores backed by one SharedPreferences file opened with initPrefs,
 * which must run before any accessor because prefs is null until then. Instance methods read,
 * write and remove plain strings, and encrypt or decrypt strings with AesUtil using a
 * caller-supplied key. The static helpers copy entries from a source store into another file's
 * editor, falling back to an older key when the new one is absent, and move old single-text
 * ciphertext into separate value and IV entries.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.crypto.BadPaddingException;

import jp.co.weltalin.yconnect.data.util.AesUtil;

public abstract class EncryptedPrefs {

    SharedPreferences prefs;

    @Nullable
    static String getStringOrFallback(
            @NonNull final EncryptedPrefs src,
            @NonNull final String key,
            @Nullable final String fallbackKey) {
        // The fallback is read only when the primary key is absent; a stored empty string is
        // returned as is.
        String keyValue = src.getString(key);

        if (keyValue == null && fallbackKey != null) {
            keyValue = src.getString(fallbackKey);
        }

        return keyValue;
    }

    static void copyString(
            @NonNull final SharedPreferences.Editor dest,
            @NonNull final EncryptedPrefs src,
            @NonNull final String key,
            @Nullable final String fallbackKey) {
        // A null result is written too, which for a SharedPreferences editor removes the key in
        // the destination.
        dest.putString(key, getStringOrFallback(src, key, fallbackKey));
    }

    static void migrateEncryptedStrings(
            @NonNull final SharedPreferences.Editor dest,
            @NonNull final EncryptedPrefs src,
            @NonNull final String newEncryptedKey,
            @NonNull final String oldEncryptedKey,
            @NonNull final String newIvKey,
            final byte[] secretKey) {
        String encryptedVal = src.getString(newEncryptedKey);
        String iv = src.getString(newIvKey);
        // Cases: a new value present is copied with its stored IV unchanged; otherwise the old key
        // is read, and only if it has text and no IV exists is it split into value and IV; if an
        // IV already exists, the old text is copied without splitting.
        if (TextUtils.isEmpty(encryptedVal)) {
            encryptedVal = src.getString(oldEncryptedKey);
            if (!TextUtils.isEmpty(encryptedVal) && TextUtils.isEmpty(iv)) {
                // Convert the value stored under the old key into a separate value and IV
                AesUtil.EncryptedValue r = AesUtil.convertOneText(encryptedVal, secretKey);
                iv = r.getIv();
                encryptedVal = r.getValue();
            }
        }
        dest.putString(newEncryptedKey, encryptedVal);
        dest.putString(newIvKey, iv);
    }

    static void copyLong(
            @NonNull final SharedPreferences.Editor dest,
            @NonNull final EncryptedPrefs src,
            @NonNull final String key,
            @Nullable final String fallbackKey) {
        // Reads the raw preferences because longs are not handled by getString.
        SharedPreferences srcPrefs = src.prefs;
        long value = srcPrefs.getLong(key, -1L);
        // -1 marks a missing value, so a stored -1 is treated like an absent key and never copied.
        if (value == -1L && fallbackKey != null) {
            value = srcPrefs.getLong(fallbackKey, -1L);
        }
        if (value == -1L) {
            // The value was never set
            return;
        }
        dest.putLong(key, value);
    }

    void initPrefs(@NonNull final Context context, String filename) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    @Nullable
    String getString(String key) {
        return prefs.getString(key, null);
    }
    void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the ciphertext or IV is empty, when decryption throws BadPaddingException,
     * or when the plaintext is empty. It reads separate value and IV keys, while encryptAndPut
     * writes a single combined text.
     */
    protected String decryptString(String valueKey, String ivKey, byte[] secretKey) {
        String stringToDecrypt = getString(valueKey);
        if (TextUtils.isEmpty(stringToDecrypt)) {
            return null;
        }
        String iv = getString(ivKey);
        if (TextUtils.isEmpty(iv)) {
            return null;
        }

        String decryptedString = null;
        try {
            decryptedString = AesUtil.decrypt(stringToDecrypt, iv, secretKey);
        } catch (BadPaddingException e) {
            // Decryption failed; treated as no value below
        }

        if (TextUtils.isEmpty(decryptedString)) {
            return null;
        }

        return decryptedString;
    }

    protected void encryptAndPut(String stringToEncrypt, byte[] secretKey, String keyName) {
        // With a null string or key nothing is written, so any earlier value stays.
        if (stringToEncrypt != null && secretKey != null) {
            String encryptedString = AesUtil.encryptToOneText(stringToEncrypt, secretKey);
            putString(keyName, encryptedString);
        }
    }

    void removeKey(String key) {
        // apply writes asynchronously, so the removal is visible in memory at once but reaches
        // disk later.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Remove all keys.
     */
    public void clearAll() {
        final SharedPreferences.Editor editor = prefs.edit();
        // Each key currently stored is removed one by one in a single editor, committed with one
        // apply.
        for (String key : prefs.getAll().keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }
}
