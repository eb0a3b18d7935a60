package jp.co.weltalin.yconnect.data.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.YJLoginManager;

/**
 * The login data (JSON) received from the other apps of the same signer and kept in the login
 * manager for the next authorization request.
 */
public final class LoginDataUtils {
    private LoginDataUtils() {
    }

    public static boolean hasLoginData(@NonNull Context context) {
        return !TextUtils.isEmpty(YJLoginManager.getInstance().getSharedLoginData());
    }

    public static void clearLoginData(@NonNull Context context) {
        YJLoginManager.getInstance().setSharedLoginData(null);
    }
}
