/*
 * Encrypts and decrypts bytes with an RSA key pair kept in the Android Keystore under one fixed
 * alias, leaving key generation to subclasses through createKey. init must run first: it loads the
 * keystore, creates the key pair if no certificate exists under the alias, and sets the
 * initialized flag that encrypt and decrypt check. Encryption uses the public key from the stored
 * certificate and decryption uses the private key, both with RSA/ECB/PKCS1Padding. Any failure is
 * rethrown as a secure exception, and for encoding, unrecoverable-key, invalid-key and keystore
 * exceptions the key entry is deleted first, so a later init creates a new pair.
 */
package keystore;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import jp.co.weltalin.yconnect.security.keystore.YConnectSecureException;

import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * RSAアルゴリズム用のAndroid Keystore実装。
 *
 * {@link Cipher#ENCRYPT_MODE} で暗号化時、証明書情報からPublic Keyを取得し暗号化する。<br>
 * {@link Cipher#DECRYPT_MODE} で復号時、秘密鍵からPrivate Keyを取得し復号する。<br>
 */
abstract class BaseRsaKeyStore implements SecureCipher {
    private static final String TAG = "a";

    /**
     * Set by ensureKeyPair whether or not key setup succeeded; only the boolean that init returns
     * shows success.
     */
    protected final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Null until loaded and set back to null by reset, which makes the next loadKeyStore create a
     * fresh instance.
     */
    protected KeyStore keyStore;
    protected Charset charset = Charset.forName("UTF-8");

    /**
     * 秘密キーペアを取得、または秘密キーペアが無い場合は生成する<br>
     * 内部では手続きの順番を守る排他的ロックを取っていないため
     * スレッドセーフではない。
     *
     * @return 成功した場合 true
     */
    private boolean ensureKeyPair(@NonNull final Context context) {
        // NOTE: 本メソッドはマルチスレッドに対してスレッドセーフではない

        boolean result = false;
        // Load errors are only logged, so keyStore can be non-null but not loaded; getCertificate
        // then throws KeyStoreException, which is caught below and gives false.
        loadKeyStore(true);
        if (keyStore != null) {
            try {
                if (keyStore.getCertificate("yahoojapanyconnect") == null) {
                    YLog.log(TAG, "Generate New RSA Key");
                    // Clears any partial entry and nulls keyStore before generating, which is why
                    // the keystore has to be loaded again right after createKey.
                    reset();
                    createKey(context);
                    // 再呼び出し
                    loadKeyStore(true);
                } else {
                    YLog.log(TAG, "Use Loaded RSA Key");
                }
                result = true;
            } catch (NoSuchAlgorithmException | KeyStoreException | NoSuchProviderException | InvalidAlgorithmParameterException ex) {
                YLog.log(TAG, ex.getMessage());
            }
        }
        initialized.set(true);
        return result;
    }

    /**
     * 秘密キーペアを作成する。
     *
     * @throws NoSuchAlgorithmException           指定されたアルゴリズムが使用不可の場合
     * @throws NoSuchProviderException            指定されたプロバイダが使用不可の場合
     * @throws InvalidAlgorithmParameterException PublicKeyの作成に必要なRSAパラメータが不足している場合
     */
    protected abstract void createKey(final Context context) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException;

    /**
     * キーストアを取得する
     *
     */
    private void loadKeyStore(boolean reloadOnError) {
        // At most two attempts are made: the first call passes true, and the retry passes false so
        // it cannot recurse again.
        try {
            // NOTE: keyStoreがnullの場合のみ、instance化する
            if (keyStore==null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
            }
            // Loading with null parameters is how the Android Keystore is opened; it has no file
            // or password.
            keyStore.load(null);
            YLog.log(TAG, "Keystore loaded");
        } catch (Exception e) {
            YLog.log(TAG, e.getMessage());
            if (reloadOnError) {
                YLog.log(TAG, "Retry key loading.");
                loadKeyStore(false);
            }
        }
    }

    /**
     * Keystoreのエラーをハンドリングする。
     */
    private void handleError(Exception e) throws YConnectSecureException {
        boolean removeKey = false;
        // These exception types delete the key entry; any other exception keeps the key but is
        // still rethrown.
        if (e instanceof UnsupportedEncodingException ||
                e instanceof UnrecoverableKeyException ||
                e instanceof InvalidKeyException ||
                e instanceof KeyStoreException) {

            removeKey = true;
        }
        throwSecureException(e, removeKey);
    }

    /**
     *  keystore のアクセス内でエラーが発生した場合の処理
     * @param e 発生した例外
     * @param removeKey true: キーを削除する, false: キーを残す
     * @throws YConnectSecureException 常にスローされる
     */
    private void throwSecureException(Exception e, boolean removeKey) throws YConnectSecureException {
        YLog.log(TAG, "Exception: " + e);
        if (removeKey) {
            deleteKeyEntry();
        }
        // Always throws; removeKey travels inside the exception so callers can tell that the key
        // is gone and must be recreated by init.
        throw new YConnectSecureException(e, removeKey);
    }

    private void deleteKeyEntry() {
        try {
            // Deleting the entry and then storing makes the next certificate lookup under the
            // alias miss, so the next ensureKeyPair generates a new pair.
            keyStore.deleteEntry("yahoojapanyconnect");
            keyStore.store(null);
        } catch (KeyStoreException | UnsupportedOperationException | IOException | NoSuchAlgorithmException | CertificateException e) {
            // Errors while deleting are logged and swallowed so that the original exception is
            // still the one thrown.
            YLog.log(TAG, "Exception: " + e);
        }
    }

    //------------------------------------------------------------------------
    // SecureCipher implements
    //------------------------------------------------------------------------

    @Override
    public boolean init(@NonNull Context context) {
        // Measures how long key setup takes, in milliseconds, only for the log line below.
        final long start = SystemClock.elapsedRealtime();
        boolean result = ensureKeyPair(context);

        YLog.log(TAG, "init " + (SystemClock.elapsedRealtime() - start) + "[ms]");

        return result;
    }

    @NonNull
    @Override
    public byte[] encrypt(@NonNull byte[] plainBytes) throws YConnectSecureException {
        checkInitialized();
        if (plainBytes == null) {
            throw new YConnectSecureException("data is null.");
        }
        try {
            final Certificate certificate = keyStore.getCertificate("yahoojapanyconnect");
            if (certificate == null) {
                throw new YConnectSecureException("Certificate is not found");
            }

            final PublicKey publicKey = certificate.getPublicKey();
            // RSA here encrypts a single block, so the plaintext has to fit in one block of the
            // key size less the PKCS#1 v1.5 padding overhead.
            final Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input.init(Cipher.ENCRYPT_MODE, publicKey);

            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final CipherOutputStream cipherOutputStream = new CipherOutputStream(output, input);
            cipherOutputStream.write(plainBytes);
            cipherOutputStream.flush();
            // Closing the cipher stream is what finishes the cipher, so the encrypted bytes exist
            // in output only after close.
            cipherOutputStream.close();

            byte[] encryptedBytes = output.toByteArray();

            // An empty result is treated as an error rather than returned as valid ciphertext.
            if (encryptedBytes.length == 0) {
                throw new YConnectSecureException("encrypted data is empty");
            }

            return encryptedBytes;

        } catch (Exception e) {
            handleError(e);
        }
        throw new YConnectSecureException("Unknown Error.");
    }

    @NonNull
    @Override
    public byte[] decrypt(@NonNull byte[] cipherBytes) throws YConnectSecureException {
        checkInitialized();
        if (cipherBytes == null) {
            throw new YConnectSecureException("data is null.");
        }
        try {
            // The private key is read without a password, as the Android Keystore requires.
            final PrivateKey privateKey = (PrivateKey)keyStore.getKey("yahoojapanyconnect", null);
            final Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKey);

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final CipherInputStream cipherInputStream =
                    new CipherInputStream(new ByteArrayInputStream(cipherBytes), output);
            // Reads the decrypted output through the cipher stream in 8192-byte chunks until end
            // of stream.
            final byte[] buf = new byte[8192];
            int length = 0;
            while ((length = cipherInputStream.read(buf, 0, buf.length)) != -1) {
                outputStream.write(buf, 0, length);
            }
            cipherInputStream.close();

            byte[] decryptedBytes = outputStream.toByteArray();

            // An empty plaintext counts as an error, so an empty input can never be returned from
            // a round trip.
            if (decryptedBytes.length == 0) {
                throw new YConnectSecureException("decrypted data is empty");
            }

            return decryptedBytes;

        } catch (Exception e) {
            handleError(e);
        }
        throw new YConnectSecureException("Unknown Error.");
    }

    protected void checkInitialized() throws YConnectSecureException {
        if (!initialized.get()) {
            throw new YConnectSecureException("YConnectSecure is not initialized");
        }
    }

    /**
     * Deletes the stored key and clears both the loaded keystore and the initialized flag; encrypt
     * and decrypt fail until init runs again.
     */
    void reset() {
        deleteKeyEntry();
        initialized.set(false);
        keyStore = null;
    }

}
