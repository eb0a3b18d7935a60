/*
 * Generates the RSA key pair in the Android Keystore for the keystore base class, under the same
 * alias that the base class looks up. The key is limited to encrypt and decrypt with ECB and
 * PKCS#1 v1.5 padding, matching the base class's RSA/ECB/PKCS1Padding transformation; a mismatch
 * would make Cipher.init reject the key. It needs no user authentication, and its self-signed
 * certificate subject includes the app's package name.
 */
package keystore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

/**
 * Android M(API:23)対応版Keystore実装<br>
 * AndroidKeyStore / RSA Algorithm / ECB BlockModes / PKCS1Padding Paddings / <br>
 */
@TargetApi(Build.VERSION_CODES.M)
final class MarshmallowKeyStore extends BaseRsaKeyStore {

    /**
     * 秘密キーペアを新規作成する<br>
     *
     * @throws NoSuchAlgorithmException           指定されたアルゴリズムが使用不可の場合
     * @throws NoSuchProviderException            指定されたプロバイダが使用不可の場合<br>
     * @throws InvalidAlgorithmParameterException PublicKeyの作成に必要なRSAパラメータが不足している場合
     */
    @Override
    protected void createKey(final Context context) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // Validity runs from one year before generation to ten years after: a key made in year Y
        // is valid from Y-1 to Y+10.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.add(Calendar.YEAR, -1);
        end.add(Calendar.YEAR, 10);

        final String pkgName = context.getPackageName();
        final KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                "yahoojapanyconnect", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeyValidityStart(start.getTime())
                .setKeyValidityEnd(end.getTime())
                .setCertificateSubject(new X500Principal(String.format("CN=%s, O=%s", "Example Inc.", pkgName)))
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setRandomizedEncryptionRequired(true)  // defaultで有効
                .setUserAuthenticationRequired(false)
                .build();
        // The provider must be "AndroidKeyStore" so the pair is created inside the keystore under
        // the alias in the spec rather than returned in memory.
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        generator.initialize(spec);
        generator.generateKeyPair();
    }
}
