/*
 * Keeps one cached SecureCipher per type string, building it by reflection from a fixed
 * type-to-class table. Only "TYPE_KEYSTORE_M" is registered. clearCache drops the cached objects
 * so that the next lookup builds a new, uninitialized instance.
 */
package keystore;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;

import jp.co.weltalin.yconnect.core.util.YLog;

public class SecureCipherFactory {
    private static final String TAG = "d";

    private final static HashMap<String, Class> types = new HashMap<String, Class>();

    static {
        types.put("TYPE_KEYSTORE_M", MarshmallowKeyStore.class);
    }

    /**
     * Cipherインスタンスのキャッシュをクリアする
     */
    public synchronized static void clearCache() {
        instances.clear();
    }

    private static final HashMap<String, SecureCipher> instances = new HashMap<>();
    public synchronized static SecureCipher getInstance(@NonNull String type) {
        SecureCipher instance = instances.get(type);
        if (instance == null) {
            final Class cls = types.get(type);
            if (cls == null) {
                // An unregistered type fails loudly instead of returning null.
                throw new NullPointerException("unknown type=" + type);
            }

            try {
                // Needs a no-argument constructor; a failure is logged and null is returned, and
                // because nothing is cached the next call tries again.
                instance = (SecureCipher) cls.newInstance();
                instances.put(type, instance);
            } catch (Exception ex) {
                YLog.log(TAG, Log.getStackTraceString(ex));
            }
        }
        return instance;
    }
}
