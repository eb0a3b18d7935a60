/*
 * Lazily created singleton whose only method initializes the session store for the given context
 * and then reads the current account's access token through the login manager.
 */
package jp.co.weltalin.yconnect;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import store.SessionStore;

@Deprecated
public class AppLoginExplicit {
    private static AppLoginExplicit instance;

    private AppLoginExplicit() {
    }

    public static synchronized AppLoginExplicit getInstance() {
        if (instance == null) {
            instance = new AppLoginExplicit();
        }
        return instance;
    }

    @Nullable
    @Deprecated
    public String getAccessToken(@NonNull final Context context) {
        SessionStore.getInstance().initialize(context);
        return YJLoginManager.getInstance().findAccessToken(context);
    }
}
