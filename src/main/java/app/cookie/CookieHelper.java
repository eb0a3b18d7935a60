/*
 * Lazily created singleton. It reads a cookie value from YJACookieLibrary by reflection and writes
 * cookies into the process-wide java.net cookie store. The cookie name and domain are read from
 * string resources once, in the constructor, and setCookie applies that domain. addCookie casts
 * CookieHandler.getDefault() to CookieManager, which RequestQueueHolder.initQueue installs; if
 * that has not run, the call throws.
 */
package app.cookie;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

import jp.co.weltalin.android.ads.acookie.YJACookieLibrary;
import jp.co.weltalin.gyao.foundation.R;

public class CookieHelper {
    private static CookieHelper instance;
    private final String cookieName;
    private final String cookieDomain;
    @VisibleForTesting
    BehaviorSubject<String> subject = BehaviorSubject.createDefault("");

    private CookieHelper(Context context) {
        Resources res = context.getResources();
        cookieDomain = res.getString(R.string.cookie_domain);
        cookieName = res.getString(R.string.cookie_name);

    }

    /**
     * Only the first call's context is used to read resources; later calls return the same
     * instance and ignore their argument.
     */
    public static CookieHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CookieHelper(context.getApplicationContext());
        }
        return instance;
    }

    // Read reflectively; any failure or an empty value yields null.
    @Nullable
    public String getCookieValue() {
        try {
            YJACookieLibrary lib = YJACookieLibrary.INSTANCE;
            // The getter is looked up by name and invoked with a null receiver, as a static
            // method. A missing method, an access failure or any exception it throws lands in the
            // catch below.
            Method getValue = YJACookieLibrary.class.getMethod("getValue");
            String value = (String) getValue.invoke(null);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }

    public void addCookie(String name, String value, String domain) {

        CookieStore cookieStore = ((CookieManager) CookieHandler.getDefault()).getCookieStore();
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        // Passing a null URI stores the cookie without tying it to a request URI; its domain and
        // the "/" path decide which requests it matches.
        cookieStore.add(null, cookie);
    }

    public void setCookie(String name, String value) {
        addCookie(name, value, cookieDomain);
    }

}
