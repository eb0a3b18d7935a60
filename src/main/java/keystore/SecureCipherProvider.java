/*
 * Lazily builds one process-wide initialized SecureCipher under a lock. If init fails, it clears
 * the factory cache and tries once more with a fresh instance whose keystore starts unloaded. If
 * that also fails, it throws and leaves the instance unset, so a later get starts over.
 */
package keystore;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class SecureCipherProvider {
    private static final Object lock = new Object();

    private static SecureCipher instance;
    @NonNull
    private static SecureCipher createInstance(Context context) {
        SecureCipher instance = null;
        // 指定タイプが初期化済みならそのまま利用する
        instance = SecureCipherFactory.getInstance("TYPE_KEYSTORE_M");
        // インスタンス初期化ににエラーが発生（keyがロストしている場合）の場合の処理
        if (!instance.init(context)) {
            // キャッシュのクリア
            SecureCipherFactory.clearCache();
            // インスタンス再取得
            instance = SecureCipherFactory.getInstance("TYPE_KEYSTORE_M");
            // 再度初期化
            if (!instance.init(context)) {
                throw new IllegalStateException("SecureCipher initialization failed");
            }
        }
        return instance;
    }

    @NonNull
    public static SecureCipher get(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Created and initialized inside the lock, so concurrent first calls share one
                // instance and run key setup only once.
                instance = createInstance(context);
            }
            return instance;
        }
    }
}
