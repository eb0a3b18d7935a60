/*
 * Runs one login attempt. startLogin makes sure shared login data is loaded, builds the
 * authorization URI and opens it either through a LoginActivity helper (ssoMode "none") or through
 * a LoginController WebView. onAuthorized starts a token loader with the nonce, code and ID token.
 * onTokenLoaded saves the tokens under the ID token's yid, runs Cleaner and calls
 * completeAuthorization, which notifies the listener and saves shared data. notifyLoginFailure and
 * completeAuthorization both drop the listener and activity, so after either one nothing further
 * is reported.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import token.Token;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oidc.idtoken.IdTokenException;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult;

import cleanup.Cleaner;
import idtoken.IdToken;
import login.AuthorizationUrlBuilder;
import login.LoginActivity;
import login.LoginCallback;
import login.LoginController;
import sharing.LaunchCallback;
import app.sharing.SharedDataCallback;
import app.sharing.SharedDataFetcher;
import app.sharing.SharedDataSaver;
import store.SessionStore;
import app.login.TokenCallback;
import app.login.TokenLoaderCallbacks;
import jp.co.weltalin.yconnect.core.util.YLog;
import util.TokenStore;

/**
 * ログイン処理のWevViewによる処理と、認証後のトークン利用による通信の進行を担うクラス。
 */
public class SSOLoginController implements LoginCallback, TokenCallback {

    private final static String TAG = SSOLoginController.class.getSimpleName();

    private Context appContext;
    private FragmentActivity activity;
    private LoginFlowListener listener;
    private final String ssoMode;
    private LoginController webViewHelper;
    private LoginActivity loginHelper;
    @VisibleForTesting
    protected AuthorizationResult authorizationResult;
    private final SSOLoginTypeDetail loginType;
    /**
     * Must be set through setExtraParam before startLogin to end up in the built URI.
     */
    private String extraParam;

    /**
     * コンストラクタ。
     *
     * @param activity アクティビティ。
     * @param listener リスナー。
     * @param ssoMode "none"だと裏側で認証処理を行う。
     * @param loginType ログインタイプ。
     */
    public SSOLoginController(@NonNull FragmentActivity activity, @NonNull LoginFlowListener listener,
                              @NonNull String ssoMode, @NonNull SSOLoginTypeDetail loginType) {
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.listener = listener;
        this.ssoMode = ssoMode;
        this.loginType = loginType;
    }

    /**
     * Clearing the listener makes any later failure or completion call a no-op, so at most one
     * failure is reported.
     */
    private void notifyLoginFailure(YJLoginException error) {
        if (this.listener != null) {
            this.listener.onFailure(error);
        }
        this.listener = null;
        this.activity = null;
    }

    /**
     * Returns false and saves nothing when the ID token cannot be parsed. Otherwise it stores the
     * yid in TokenStore, then the access token and the raw ID token string keyed by that yid, and
     * finally the yid in the session store.
     */
    private boolean saveTokens(@NonNull Token accessToken) {
        SessionStore store = SessionStore.getInstance();
        String idTokenString = this.authorizationResult.getIdToken();
        String yid;
        try {
            IdToken idToken = new IdToken(idTokenString);
            yid = idToken.getYid();
        } catch (IdTokenException e) {
            YLog.e(TAG, "error=" + e.getMessage());
            return false;
        }
        TokenStore.saveYid(appContext, yid);
        store.saveAccessToken(appContext, yid, accessToken);
        store.saveIdToken(appContext, yid, idTokenString);
        store.saveYid(appContext, yid);
        return true;
    }

    // TokenCallback

    @Override
    public void onTokenLoaded(Token token) {
        YLog.d(TAG, "onGetTokenLoaderFinished.");
        // A null token means the loader could not obtain one.
        if (token == null) {
            notifyLoginFailure(new YJLoginException("get_token_error", "failed to get token."));
            return;
        }
        boolean success = saveTokens(token);
        if (!success) {
            YLog.e(TAG, "failed to save token.");
            notifyLoginFailure(new YJLoginException("save_token_error", "failed to save token"));
            return;
        }

        // Runs only after the new tokens have been saved successfully.
        Cleaner.clear(appContext);

        completeAuthorization();
    }

    /**
     * ログイン処理の開始
     */
    public void startLogin() {
        String jsonString = YJLoginManager.getInstance().getSharedLoginData();
        // With no cached shared login data, the data is fetched first and the URI is opened from
        // the callback; otherwise the URI is opened immediately.
        if (TextUtils.isEmpty(jsonString)) {
            SharedDataFetcher fetcher = new SharedDataFetcher(this.appContext);
            fetcher.fetchDefault(new SharedDataCallback() {
                @Override
                public void onSharedDataFetched(SharedData sharedData) {
                    if (sharedData != null && !TextUtils.isEmpty(sharedData.getLoginData())) {
                        YJLoginManager.getInstance().setSharedLoginData(sharedData.getLoginData());
                    }
                    // Opened even when the fetch returned null or empty data, so login goes ahead
                    // without it.
                    openAuthorizationUri(AuthorizationUrlBuilder.buildUri(ssoMode, loginType, extraParam));
                }
            });
        } else {
            openAuthorizationUri(AuthorizationUrlBuilder.buildUri(ssoMode, loginType, extraParam));
        }
    }


    /**
     * ログイン画面のロード
     */
    public void openAuthorizationUri(@NonNull Uri uri) {
        // In "none" mode the page goes through the LoginActivity helper and the progress dialog
        // stays up. Any other mode first asks the listener to dismiss progress and then starts a
        // LoginController page.
        if ("none".equals(this.ssoMode)) {
            this.loginHelper = new LoginActivity(this);
            this.loginHelper.loadAuthPage(activity, uri);
        } else {
            if (this.listener != null) {
                this.listener.onProgressDismissRequested();
            }
            this.webViewHelper = new LoginController(activity);
            this.webViewHelper.start(uri, this);
        }
    }

    @Nullable
    public WebView getWebView() {
        // Null in "none" mode and before openAuthorizationUri has run.
        return this.webViewHelper != null ? this.webViewHelper.getWebView() : null;
    }

    // LoginCallback

    /**
     * ログイン成功の受信
     *
     * @param authorizationResult ログインの結果を含む構造体。
     */
    @Override
    public void onAuthorized(@NonNull AuthorizationResult authorizationResult) {
        YLog.d(TAG, "Authorization success.");

        // loginHelper is set only in "none" mode, so in other modes this step is skipped.
        if (this.loginHelper != null) {
            this.loginHelper.detachCallback();
        }

        // Outside "none" mode, progress was dismissed when the page opened, so it is requested
        // again while tokens load.
        if (!"none".equals(this.ssoMode) && listener != null) {
            this.listener.onProgressRequested();
        }

        // Stored before the loader starts, because onTokenLoaded and saveTokens read it.
        this.authorizationResult = authorizationResult;

        // Tokenの取得
        Bundle bundle = new Bundle();
        // The nonce sent with the authorization request, which the ID token must carry.
        bundle.putString("nonce", YJLoginManager.getInstance().getNonce());
        bundle.putString("code", this.authorizationResult.getCode());
        bundle.putString("id_token", this.authorizationResult.getIdToken());
        TokenLoaderCallbacks loader = new TokenLoaderCallbacks(appContext, this);
        // Loader id 0 is replaced by restartLoader if it already exists. This needs a non-null
        // activity, which notifyLoginFailure and completeAuthorization clear.
        LoaderManager.getInstance(this.activity).restartLoader(0, bundle, loader);
    }

    /**
     * ログイン画面で認証できなかったことの受信
     */
    @Override
    public void onError(@Nullable String errorCode) {
        // errorCode may be null and is passed through unchanged as the exception's code.
        YLog.i(TAG, "Authorization failed. errorCode:" + errorCode);
        if (this.loginHelper != null) {
            this.loginHelper.detachCallback();
        }
        notifyLoginFailure(new YJLoginException(errorCode,"failed to authorization."));
    }

    /**
     * ログイン完了時の処理
     */
    @VisibleForTesting
    protected void completeAuthorization() {
        if (listener != null) {
            // A service URL sends the listener to onUrlLoaded instead of onLoginCompleted, and
            // only one of the two is called.
            if (authorizationResult != null && authorizationResult.getServiceUrl() != null) {
                listener.onUrlLoaded(authorizationResult.getServiceUrl());
            } else {
                listener.onLoginCompleted();
            }
        }

        // A missing current yid is stored as an empty string, and the third field is always empty.
        SharedData data = new SharedData(
                SessionStore.getInstance().getCurrentYid(appContext) == null ? "" : SessionStore.getInstance().getCurrentYid(appContext),
                authorizationResult.getIdToken(),
                "",
                YJLoginManager.getInstance().getSharedLoginData()
        );
        SharedDataSaver saver = new SharedDataSaver(this.appContext);
        // Nothing is done when the save finishes.
        saver.saveSharedData(data, new LaunchCallback() {
            @Override
            public void onFinished() {

            }
        });

        // Cleared last; the shared-data save above uses appContext, not the activity.
        this.activity = null;
        this.listener = null;
    }

    public void setExtraParam(@Nullable String extraParam) {
         // Only affects URIs built by a later startLogin call.
         this.extraParam = extraParam;
    }
}
