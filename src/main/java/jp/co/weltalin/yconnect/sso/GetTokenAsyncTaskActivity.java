/*
 * Syncs login state by running the SSO login controller with prompt none while a progress message
 * is shown. Before starting, it re-saves the stored session cookie, and it finishes at once when
 * no N cookie is held. Success and failure both complete with (true, false).
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.YJLoginManager;

import jp.co.weltalin.yconnect.core.util.YLog;
import store.SessionStore;

public class GetTokenAsyncTaskActivity extends BaseLoginActivity {

    private final static String TAG3 = GetTokenAsyncTaskActivity.class.getSimpleName();

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.YCONNECT_LOGIN;
    }

    @Override
    @NonNull
    protected String getProgressMessage() {
        return "Yahoo! JAPAN ID\nログイン情報の同期中";
    }

    @Override
    public void onLoginCompleted() {
        completeLoginWithoutMessage(true, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // SSOログインを開始する前に保持しているCookie情報を再セットする
        refreshCookies();
        // Runs after refreshCookies, so the check sees the values that were just rewritten.
        if (!YJLoginManager.hasNCookie(this)) {
            YLog.error(TAG3, "not have NCookie.");
            completeLoginWithoutMessage(true, false);
            return;
        }

        SSOLoginController ssoLoginFlow = new SSOLoginController(this, this, "none", getLoginTypeDetail());
        ssoLoginFlow.startLogin();
    }

    @Override
    public void onFailure(@NonNull YJLoginException e) {
        completeLoginWithoutMessage(true, false);
    }

    private void refreshCookies() {
        SessionStore sessionStore = SessionStore.getInstance();
        Context context = getApplicationContext();
        String ncookie = sessionStore.getSessionCookie(context);

        // The same stored cookie value is written as both the session cookie and the session
        // token; an empty value changes nothing.
        if (!TextUtils.isEmpty(ncookie)) {
            sessionStore.setSessionCookie(context, ncookie);
            sessionStore.setSessionToken(context, ncookie);
        }
    }
}
