package jp.co.weltalin.yconnect.data.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.UUID;

import session.SharedDataHelper;
import store.SessionStore;

/** Login data the account switch and FIDO flows share: device id, login cookies, current ID token. */
public final class DataUtil {
    private DataUtil() {
    }

    /** This installation's device id shared with the other apps, null when none could be made. */
    @Nullable
    public static String getDeviceId(@NonNull Context context) {
        UUID id = SharedDataHelper.getInstance().getDeviceId(context);
        return id == null ? null : id.toString();
    }

    /** Puts the login cookies into the WebView cookie store and keeps the login cookie's value. */
    public static void saveCookies(@NonNull Context context, @NonNull List<String> cookies) {
        String prefix = CookieUtil.LOGIN_COOKIE_NAME + "=";
        for (String cookie : cookies) {
            CookieUtil.setLoginCookie(cookie);
            String pair = cookie.split(";", 2)[0].trim();
            if (pair.startsWith(prefix) && pair.length() > prefix.length()) {
                SessionStore.getInstance().setSessionCookie(context, pair.substring(prefix.length()));
            }
        }
        CookieUtil.flush();
    }

    /** The current user's ID token as stored, null when nobody is logged in or none is stored. */
    @Nullable
    public static String getIdToken(@NonNull Context context) {
        SessionStore store = SessionStore.getInstance();
        String yid = store.getCurrentYid(context);
        return yid == null ? null : store.getIdToken(context, yid);
    }
}
