package keystore;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.security.keystore.YConnectSecureException;

/**
 * Call init before encrypt or decrypt. Both report every failure by throwing
 * YConnectSecureException, never by returning null.
 */
public interface SecureCipher {

    /**
     * 初期化
     * @param context
     */
    boolean init(@NonNull Context context);

    /**
     * 暗号処理メソッド
     * @param plain 暗号化するテキストデータ
     * @return 暗号化されたテキストデータ
     * @throws YConnectSecureException 暗号処理中にエラーが発生した場合
     */
    @NonNull
    byte[] encrypt(@NonNull byte[] plain) throws YConnectSecureException;

    /**
     * 複合メソッド
     * @param encrypted 複合するテキストデータ
     * @return 複合されたテキストデータ
     * @throws YConnectSecureException 複合処理中にエラーが発生した場合
     */
    @NonNull
    byte[] decrypt(@NonNull byte[] encrypted) throws YConnectSecureException;
}
