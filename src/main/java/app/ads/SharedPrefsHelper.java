package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesのヘルパー
 */
public class SharedPrefsHelper {
    /**
     * SharedPreferencesを取得する
     *
     * @param context コンテキスト
     * @param name    SharedPreferencesの名前
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences(Context context, String name) {
        // A null context or a null or empty name returns null instead of a preferences object, so
        // every caller must handle null.
        if (context == null || name == null || name.isEmpty()) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferencesに文字列を保存する
     *
     * @param prefs SharedPreferences
     * @param key   保存するキー
     * @param value 保存する文字列
     * @return 保存に成功したかどうか
     */
    public static boolean putString(SharedPreferences prefs, String key, String value) {
        if (prefs == null) {
            return false;
        }
        // A null key is passed through unchanged to the editor.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply() writes asynchronously, so returning true means only that the edit was queued,
        // not that it reached storage.
        editor.apply();
        return true;
    }

    /**
     * SharedPreferencesから文字列を取得する
     *
     * @param prefs SharedPreferences
     * @param key   取得するキー
     * @return 取得した文字列
     */
    public static String getString(SharedPreferences prefs, String key) {
        if (prefs == null) {
            return null;
        }
        // Null comes back both when prefs is null and when the key has no stored value, so callers
        // cannot tell the two apart.
        return prefs.getString(key, null);
    }
}
