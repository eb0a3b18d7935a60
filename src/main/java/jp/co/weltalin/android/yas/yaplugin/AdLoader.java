/*
 * Holds the shared client values in static fields and builds from them the map attached to each
 * hit. The setters write volatile statics, so getClientInfo on another thread sees the latest
 * value. Each map is a new HashMap, so a value set after a map was built does not change that map.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 全ロガー共通のクライアント情報（端末・アプリの情報、aui、トラッキングキー、外部組織フラグ）。<br>
 * 各ヒットに付与される。
 */
class AdLoader {
    /**
     * All three start unset, so getClientInfo puts null under "aui" and "tk" and false under "exo"
     * until the setters run.
     */
    private static volatile String aui = null;
    private static volatile String trackingKey = null;
    private static volatile boolean externalOrganization = false;

    private AdLoader() {
    }

    static void setAui(String value) {
        aui = value;
    }

    static void setTrackingKey(String key) {
        trackingKey = key;
    }

    static void setExternalOrganization(boolean value) {
        externalOrganization = value;
    }

    /** アプリのバージョン名。取得できないときは空文字。 */
    static String getAppVersion(@Nullable Context context) {
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * ヒットに付与するクライアント情報。値の無い項目は null（送信されない）。
     * Context が null のときはアプリ・画面の情報を含めない。
     */
    static Map<String, Object> getClientInfo(@Nullable Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("aui", aui);
        info.put("tk", trackingKey);
        info.put("exo", externalOrganization);
        info.put("os", "Android");
        info.put("osver", Build.VERSION.RELEASE);
        info.put("mdl", Build.MODEL);
        info.put("lang", Locale.getDefault().toString());
        if (context != null) {
            info.put("appid", context.getPackageName());
            info.put("appver", getAppVersion(context));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Gives width x height in pixels, for example "1080x2340". The width follows the
            // current orientation, so the value changes when the device rotates.
            info.put("sr", metrics.widthPixels + "x" + metrics.heightPixels);
        }
        return info;
    }
}
