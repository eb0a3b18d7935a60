/*
 * Looks up an EI cookie string from the customlog library, trying CustomLogEICookieManager first
 * and CustomLogPvRequest second. Each lookup builds an instance with the Context by reflection and
 * invokes its getEICookie method, so a class or method absent at run time yields null instead of a
 * crash. getEiCookieOrEmpty sits on top and turns null into an empty string for callers needing a
 * non-null value.
 */
package jp.co.weltalin.android.mfn;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.co.weltalin.android.customlog.CustomLogEICookieManager;
import jp.co.weltalin.android.customlog.CustomLogPvRequest;

public class EiCookieUtils {

    @Nullable // EIクッキーが取得できなかった場合
    @VisibleForTesting public static String getEiCookieOrDefault(@NonNull Context context) {
        String eiCookie = getCustomLogEiCookie(context);
        // Falls back on both null and empty strings. The fallback's result is returned as is, so
        // it too may be null or empty.
        if(TextUtils.isEmpty(eiCookie)) {
            return getCustomLogPvEiCookie(context);
        }
        return eiCookie;
    }

    @Nullable // EIクッキーが取得できなかった場合
    @VisibleForTesting public static String getCustomLogEiCookie(@NonNull Context context) {
        String eiCookie = null;

        try {
            Constructor constructor =
                    CustomLogEICookieManager.class.getConstructor(Context.class);
            Object objCustomLogEICookieManager = constructor.newInstance(context);
            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones.
            Method getCookie = CustomLogEICookieManager.class.getDeclaredMethod("getEICookie");
            eiCookie = (String) getCookie.invoke(objCustomLogEICookieManager);
        } catch (Throwable throwable) {
            DebugLog.logInfo("CustomLogEICookieManagerクラスが見つかりません。");
        }
        return eiCookie;
    }

    @Nullable // EIクッキーが取得できなかった場合
    @VisibleForTesting public static String getCustomLogPvEiCookie(@NonNull Context context) {
        String eiCookie = null;

        try {
            Constructor constructor =
                    CustomLogPvRequest.class.getConstructor(Context.class);
            Object objCustomLogPvRequest = constructor.newInstance(context);
            Method getCookie = CustomLogPvRequest.class.getDeclaredMethod("getEICookie");
            eiCookie = (String) getCookie.invoke(objCustomLogPvRequest);
        } catch (Throwable throwable) {
            DebugLog.logInfo("CustomLogPvRequestクラスが見つかりません。");
        }
        return eiCookie;
    }

    @NonNull // nullを返さない
    static String getEiCookieOrEmpty(@NonNull Context context) {
        String eiCookie = getEiCookieOrDefault(context);

        if(eiCookie == null) {
            return "";
        }
        return eiCookie;
    }
}
