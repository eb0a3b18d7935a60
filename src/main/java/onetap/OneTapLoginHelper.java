package onetap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;
import jp.co.weltalin.yconnect.sso.api.slogin.SLoginResultListener;
import jp.co.weltalin.yconnect.sso.api.slogin.SLoginTask;

import store.SessionStore;

/**
 * One-tap login: sends the ID token and snonce shared by another app to the login server as a
 * silent login. When the server accepts them, its session cookies are in the WebView store and the
 * listener is asked to run the login again with prompt "none"; otherwise it hears the failure.
 */
public class OneTapLoginHelper {

    @Nullable
    private OneTapListener listener;

    public void setListener(@Nullable OneTapListener listener) {
        this.listener = listener;
    }

    public void startOneTapLogin(@NonNull Context context, @NonNull String token, @NonNull String snonce,
                                 @NonNull SSOLoginTypeDetail loginTypeDetail) {
        Context appContext = context.getApplicationContext();
        HttpParameters parameters = new HttpParameters();
        parameters.put("snonce", snonce);
        parameters.put("login_type_detail", loginTypeDetail.getValue());

        SLoginTask task = new SLoginTask(token, SessionStore.getInstance().getSharedId(appContext), "onetap",
                YJLoginManager.getInstance().getClientId(), parameters, "app_onetap",
                new SLoginResultListener() {
                    @Override
                    public void onSLoginSuccess() {
                        if (listener != null) {
                            listener.onReloginRequested();
                        }
                    }

                    @Override
                    public void onSLoginFailed(String errorCode) {
                        if (listener != null) {
                            listener.onFailure(errorCode == null ? "network_error" : errorCode);
                        }
                    }
                });
        task.start(appContext);
    }
}
