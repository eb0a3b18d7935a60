/*
 * Keeps the bcookie value in the device preferences file and mirrors the last value read or saved
 * in a static cache. saveBcookie uses that cache to skip preference access when the value repeats.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Bcookie保存ユーティリティ.
 */
public class Bcookie {

    private static String cachedBcookie;

    /**
     * Bcookie値を取得する.
     * @param context コンテキスト
     * @return Bcookie
     */
    @Nullable
    public static String getBcookie(final Context context) {
        // Always reads from preferences and overwrites the cache with the result, which is null
        // when nothing is stored.
        Preferences deviceData = new Preferences(context, "device");
        cachedBcookie = deviceData.getString("bcookie", null);
        return cachedBcookie;
    }

    /**
     * Bcookieを保存する.
     * @param context コンテキスト
     * @param bcookie 保存する bcookie
     * @return 保存した場合true、保存しなかった場合false
     */
    public static boolean saveBcookie(final Context context, final String bcookie) {
        // nullではない かつ 前回保存した値以外の場合保存処理を行う
        if (bcookie != null && !(cachedBcookie != null && cachedBcookie.equals(bcookie))) {
            // The cache only short-circuits; the stored value is read again before writing. For
            // example, with an empty cache and X already stored, saving X writes nothing and
            // returns false.
            Preferences deviceData = new Preferences(context, "device");
            cachedBcookie = deviceData.getString("bcookie", null);
            // 保存済の値と違う場合のみ保存処理を行う
            if (!(cachedBcookie != null && cachedBcookie.equals(bcookie))) {
                deviceData.putString("bcookie", bcookie);
                cachedBcookie = bcookie;
                return true;
            }
        }
        return false;
    }
}
