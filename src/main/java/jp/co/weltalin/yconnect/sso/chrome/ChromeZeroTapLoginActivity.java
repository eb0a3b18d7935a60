/*
 * Finishes a Chrome zero-tap login from the callback URI that started this activity. onCreate
 * parses the intent data into an AuthorizationResult, checked against the login manager's redirect
 * URI and nonce, and hands it to an SSOLoginController with prompt "none". When the login
 * completes, onLoginCompleted saves the device's stored cookie with the device token through
 * CookieSaver before finishing. Every failure path, whether a missing URI, a parse exception, a
 * controller failure or a failed cookie save, ends with completeLoginWithoutMessage(true, false).
 */
package jp.co.weltalin.yconnect.sso.chrome;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oauth2.AuthorizationException;
import jp.co.weltalin.yconnect.sso.BaseLoginActivity;
import jp.co.weltalin.yconnect.sso.SSOLoginController;
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;
import jp.co.weltalin.yconnect.sso.YJLoginException;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult;

import jp.co.weltalin.yconnect.core.util.YLog;

import store.SessionStore;

import login.LoginActivity;

import slogin.CookieSaver;
import slogin.LoginResultListener;

/**
 * Chrome Zero Tap ログインのログインフローを進めるActivity
 *
 */

public class ChromeZeroTapLoginActivity extends BaseLoginActivity {

    private final static String TAG = "ChromeZeroTapLoginActivity";

    /**
     * 端末保存済みのCookieを使ってログインします
     * 取得できない場合はログイン処理を終了します
     */
    private void loginWithSavedCookies() {

        final SessionStore sessionStore = SessionStore.getInstance();
        String reconnCookie = sessionStore.getSavedCookie(getApplicationContext());
        String deviceToken = YJLoginManager.getInstance().getDeviceToken();
        // TextUtils.isEmpty treats null and "" alike, so a missing cookie or a missing device
        // token skips saving and ends the login at once.
        if (!TextUtils.isEmpty(reconnCookie) && !TextUtils.isEmpty(deviceToken)) {

            // cookieを保存
            CookieSaver cookieSaver = new CookieSaver();
            cookieSaver.setListener(new LoginResultListener() {
                @Override
                public void onFailure(String errorType) {
                    YLog.error(TAG, "failed to save cookie. error=" + errorType);

                    // When saving fails, the cookie and the session stored under the last session
                    // id are both removed; if there is no such id, nothing is removed before the
                    // login ends.
                    Context context = getApplicationContext();
                    // cookieの削除を行う
                    String primaryId = sessionStore.getLastSessionId(ChromeZeroTapLoginActivity.this.getApplicationContext());
                    if (primaryId != null) {
                        sessionStore.removeCookie(context, primaryId);
                        sessionStore.removeSession(context, primaryId);
                    }
                    completeLoginWithoutMessage(true, false);

                }

                @Override
                public void onSuccess() {
                    completeLoginWithoutMessage(true, true);
                }
            });

            // The result arrives only through the listener set above, so the login ends in its
            // onSuccess or onFailure.
            cookieSaver.saveCookie(this, reconnCookie, deviceToken, getLoginTypeDetail());
        } else {
            completeLoginWithoutMessage(true, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // UltのReferrerが上がらないようにする
        super.disableViewUlt();
        super.onCreate(savedInstanceState);

        YLog.info(TAG, "onCreate ChromeZeroTapLoginActivity");

        // Without intent data there is no callback to parse, so the login ends here.
        if (getIntent().getDataString() != null) {

            final Uri callbackUri = Uri.parse(getIntent().getDataString());

            final String nonce = YJLoginManager.getInstance().getNonce();
            try {
                // AuthorizationResultの取得
                AuthorizationResult result = LoginActivity.parseAuthorizationResult(callbackUri, YJLoginManager.getInstance().getRedirectUri(), nonce);
                // ログイン処理を続ける
                SSOLoginController loginController = new SSOLoginController(this, this, "none", getLoginTypeDetail());
                loginController.onAuthorized(result);
            } catch (AuthorizationException e) {
                YLog.warning(TAG, e.getMessage());
                completeLoginWithoutMessage(true, false);
            }
        } else {
            YLog.warning(TAG, "URI is null");
            completeLoginWithoutMessage(true, false);
        }
    }

    @Override
    public void onFailure(@NonNull final YJLoginException exception) {
        completeLoginWithoutMessage(true, false);
    }

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.CHROME_ZERO_TAP_LOGIN;
    }

    @Override
    public void onLoginCompleted() {
        loginWithSavedCookies();
    }
}
