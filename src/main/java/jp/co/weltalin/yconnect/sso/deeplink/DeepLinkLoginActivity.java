/*
 * Runs a deep-link login from an ID token and snonce passed in the intent. onPostCreate checks
 * both, then checkAppLoginState compares the token's user with the app's logged-in user. The same
 * user ends the flow. A different user, unless forced, opens ShowUserSelectViewActivity under
 * request 200. Otherwise a loader is started with the token data. The loader reports back through
 * onSuccess or onFailure(String). On success, shared data is fetched and a WebView login with
 * prompt "none" starts. Most failures fall back to startSelectAccountLogin under request 201,
 * whose result ends the login. The token and snonce survive recreation through the saved instance
 * state.
 */
package jp.co.weltalin.yconnect.sso.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oidc.idtoken.IdTokenException;
import jp.co.weltalin.yconnect.core.ult.LinkSection;
import jp.co.weltalin.yconnect.core.ult.UltLogger;
import jp.co.weltalin.yconnect.core.ult.YConnectUlt;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sso.BaseLoginActivity;
import jp.co.weltalin.yconnect.sso.SSOLoginController;
import jp.co.weltalin.yconnect.sso.SSOLoginEventNotifier;
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;
import jp.co.weltalin.yconnect.sso.YJLoginException;

import jp.co.weltalin.yconnect.core.util.YLog;

import app.sharing.SharedDataCallback;
import app.sharing.SharedDataFetcher;

import store.SessionStore;

import user.AppUser;

import token.DeepLinkIdToken;

import slogin.LoginResultListener;
import slogin.SelectLoaderCallbacks;

/**
 * DeepLinkログインのログインフローを進めるActivity
 *
 */
public class DeepLinkLoginActivity extends BaseLoginActivity implements LoginResultListener {

    private final static String TAG = DeepLinkLoginActivity.class.getSimpleName();

    private YJLoginManager loginManager;
    /**
     * Both come from the intent extras "dlToken" and "snonce" on first creation and from the saved
     * state after recreation.
     */
    private String idToken;
    private String snonce;
    /**
     * Read only on first creation and not saved, so after recreation it stays false.
     */
    private boolean forceLogin;
    private String statusBarColor;
    private UltLogger ultLogger;
    /**
     * Stays null until startWebLogin runs; getWebView and the back-key handling depend on it.
     */
    private SSOLoginController webLoginHandler;

    // Loader起動処理
    private void launchLoginLoader() {

        // ログイントークンを取得
        Bundle bundle = new Bundle();
        bundle.putString("idToken", idToken);
        bundle.putString("snonce", snonce);
        bundle.putString("loginType", "deeplink");
        bundle.putString("redirectUri", loginManager.getCustomUriScheme());
        bundle.putString("clientId", loginManager.getClientId());
        bundle.putString("sdk", YJLoginManager.getVersion());
        bundle.putSerializable("loginTypeDetail", getLoginTypeDetail());
        bundle.putInt("version", 2); // 2固定

        // Loaderの起動
        SelectLoaderCallbacks callbacks = new SelectLoaderCallbacks(getApplicationContext(), this);
        // Loader id 0 is destroyed in onSuccess and in onFailure(String); initLoader with an id
        // that is still alive reuses that loader instead of starting a new one.
        LoaderManager.getInstance(this).initLoader(0, bundle, callbacks);
    }

    private void checkAppLoginState() {

        Context context = getApplicationContext();
        SessionStore sessionStore = SessionStore.getInstance();
        // Read before the login check but only used when the app is logged in.
        AppUser currentUser = sessionStore.getCurrentUser(context);

        DeepLinkIdToken deepLinkIdToken;
        try {
            // IDトークンのパース
            deepLinkIdToken = new DeepLinkIdToken(idToken);
        } catch (IdTokenException e) {
            YLog.warning(TAG, e.getMessage());
            // A token that cannot be parsed ends the login without starting the loader.
            completeLoginWithoutMessage(true, false);
            return;
        }

        // ログイン時
        if (YJLoginManager.isLoggedIn(this)) {

            // IDが異なればユーザー選択画面を出す
            boolean isDiffUser = DeepLinkUserChecker.isDifferentUser(currentUser, deepLinkIdToken);
            if (isDiffUser) {

                // A forced deep link only logs the mismatch and falls through to the loader, so
                // the deep-link user replaces the app user without asking.
                if (forceLogin) {
                    YLog.warning(TAG, "Force DeepLink using DeepLink userID.");
                    ultLogger.log("force", "different");
                } else {
                    YLog.warning(TAG, "App userID is different from DeepLink userID.");
                    ultLogger.log("compare", "different");
                    launchUserSelectView(
                            deepLinkIdToken.getAlias(), deepLinkIdToken.getYid(),
                            currentUser.getAlias(), currentUser.getYid());
                    // The flow pauses here and resumes in onUserSelectResult through request 200.
                    return;
                }

            } else {
                YLog.warning(TAG, "App userID equals DeepLink userID. Therefore, do nothing");
                ultLogger.log("compare", "same");
                // Same user: nothing to do, so the loader is never started.
                completeLoginWithoutMessage(true, false);
                return;
            }
        } else {
            ultLogger.log("compare", "none");
            YLog.warning(TAG, "App user is not login.");
        }

        // Reached only when the app is not logged in or the user mismatch was forced.
        launchLoginLoader();
    }

    /**
     * WebViewを取得する
     */
    private WebView getWebView() {

        if (this.webLoginHandler != null) {
            return this.webLoginHandler.getWebView();
        } else {
            return null;
        }
    }

    /**
     * 選択したユーザーの結果を通知し、ULTを送信する
     */
    private boolean recordSelectionResult(String ycid, boolean isSuccess, String messageId, String userAction) {

        // Without a notification object the result is false, so the caller goes on to the loader;
        // Boolean.TRUE.equals also turns a null reply into false.
        if (loginManager.getNotification() == null) return false;
        boolean result = Boolean.TRUE.equals(loginManager.getNotification().notifySelectYid(ycid, isSuccess));
        // The click ULT is sent whatever notifySelectYid returned.
        loginManager.getNotification().notifyUltClickParameter(messageId, userAction, "0");

        return result;
    }

    /**
     * ユーザ選択画面を表示したことを表すULTを送信する
     */
    private void sendSelectUlt() {

        if (loginManager.getNotification() == null) return;
        HashMap<String, String> pageInfo = YConnectUlt.createPageParameters("select", YJLoginManager.isLoggedIn(this));
        LinkSection section = new LinkSection("contents");
        // These two entries match the userAction values "dllogin" and "skip" that
        // recordSelectionResult later reports.
        section.add("dllogin", "0");
        section.add("skip", "0");

        List<LinkSection> itemList = new ArrayList<LinkSection>();
        itemList.add(section);
        loginManager.getNotification().sendViewUlt(pageInfo, itemList);
    }

    private void onUserSelectResult(int resultCode, Intent data) {

        // The screen answers RESULT_CANCELED with an empty result when it cannot show its page; Back gives no result.
        if (resultCode == RESULT_CANCELED && data != null) {
            ultLogger.log("select", "error");
            // Showユーザー選択画面でエラーが発生した場合
            loginManager.startSelectAccountLogin(this, 201);

        } else {

            // ユーザーが選択せずに戻った場合
            if (data == null) {
                ultLogger.log("select", "back");
                YLog.warning(TAG, "UserID is not selected. Therefore, do nothing.");

                // ログインしないでActivityを終了
                SSOLoginEventNotifier eventReporter = YJLoginManager.getInstance().getNotification();
                if (eventReporter != null) {
                    eventReporter.notifyCancelDeepLinkLogin();
                }
                // Unlike the other ends of this flow, the first argument here is false.
                completeLoginWithoutMessage(false, false);
                return;
            }

            // Data is non-null here; its extras are the bundle ShowUserSelectViewActivity built in
            // returnSelectedUser.
            Bundle bundle = data.getExtras();
            String receivedId = bundle.getString("id");

            // Only "dst_alias" keeps the app user; any other id, such as "src_alias", continues
            // with the deep-link user.
            if ("dst_alias".equals(receivedId)) {
                ultLogger.log("select", "app");

                // Reports the app user's yid with isSuccess false, then ends without logging in.
                recordSelectionResult(bundle.getString("yid_dst"), false, "contents", "skip");
                YLog.warning(TAG, "App userID is selected. Therefore, do nothing.");
                completeLoginWithoutMessage(true, false);

            } else {
                ultLogger.log("select", "web");

                // A true reply from the notification ends the login at once; false, including when
                // there is no notification object, continues with the loader.
                if (recordSelectionResult(bundle.getString("yid_src"), true, "contents", "dllogin")) {
                    completeLoginWithoutMessage(true, true);
                    return;
                }

                // DL_IDを使ってログインを続行
                showProgressDialog();
                launchLoginLoader();
            }
        }
    }


    /**
     * SSOログイン成功時の処理
     */
    @Override
    public void onSuccess() {
        YLog.warning(TAG, "Slogin success.");

        // loaderを破棄
        LoaderManager.getInstance(this).destroyLoader(0);

        // 共有データを保存
        SharedDataFetcher sharedDataFetcher = new SharedDataFetcher(getApplicationContext());
        // The callback always starts the WebView login, even when sharedData is null or has no
        // shared id; only a non-empty id is stored.
        sharedDataFetcher.fetchDefault(new SharedDataCallback() {
            @Override
            public void onSharedDataFetched(SharedData sharedData) {
                if (sharedData != null && !TextUtils.isEmpty(sharedData.getSharedId())) {
                    SessionStore.getInstance().setSharedId(getApplicationContext(), sharedData.getSharedId());
                }
                startNoneLogin();
            }
        });
    }


    /**
     * SSOログイン失敗時の処理
     */
    @Override
    public void onFailure(String errorType) {
        YLog.warning(TAG, "Slogin failed.");

        // loaderを破棄
        LoaderManager.getInstance(this).destroyLoader(0);

        // A loader failure falls back to account selection, whose result ends the login under
        // request 201.
        loginManager.startSelectAccountLogin(this, 201);
    }

    @Override
    public void onFailure(@NonNull YJLoginException exception) {
        // Only this error code retries the WebView login, with an empty prompt instead of "none";
        // any other error falls back to account selection.
        if ("interaction_required".equals(exception.getErrorCode())) {
            // interaction_required の場合は通常ログインを実行
            startWebLogin("");
            return;
        }
        loginManager.startSelectAccountLogin(this, 201);
    }

    @Override
    public void onLoginCompleted() {
        completeLoginWithoutMessage(true, true);
    }

    /**
     * WebViewを使ったログインを開始
     */
    private void startNoneLogin() {
        startWebLogin("none");
    }


    /**
     * WebViewを使ったログインを開始
     */
    private void startWebLogin(@NonNull final String prompt) {
        // Each call replaces the previous controller, so getWebView and the back key always act on
        // the latest one.
        webLoginHandler = new SSOLoginController(this, this, prompt, getLoginTypeDetail());
        webLoginHandler.startLogin();
    }


    /**
     * Idtokenとsnonceのバリデーションをする
     */
    private boolean isValidTokens(String idToken, String snonce) {

        // Null and zero-length values are both rejected; e.g. a null snonce with any token returns
        // false.
        if (idToken == null || snonce == null || idToken.length() == 0 || snonce.length() == 0) {
            return false;
        }
        return true;
    }

    private void launchUserSelectView(String srcAlias, String srcYid, String dstAlias, String dstYid) {

        // The progress dialog is dismissed before the selection screen covers this activity.
        dismissProgress();

        // ユーザ選択画面表示のULTを送信
        sendSelectUlt();

        // ユーザーID選択画面を起動
        Intent intent = new Intent(this, ShowUserSelectViewActivity.class);
        intent.putExtra("customViewInfo", loginManager.getSelectYidViewInfo());
        intent.putExtra("alias_src", srcAlias);
        intent.putExtra("yid_src", srcYid);
        intent.putExtra("alias_dst", dstAlias);
        intent.putExtra("yid_dst", dstYid);
        intent.putExtra("StatusBarColor" , statusBarColor);
        startActivityForResult(intent, 200);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200:
                // SSOログインユーザー選択画面からの戻り値
                onUserSelectResult(resultCode, data);
                break;
            case 201:
                // Any result under request 201 ends the login; onUserSelectFailed ignores both the
                // request code and the data.
                onUserSelectFailed(requestCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * SSOログインユーザー選択処理が失敗した場合の処理
     */
    private void onUserSelectFailed(int requestCode, Intent data) {

        completeLoginWithoutMessage(true, true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Before any WebView login exists, Back returns false without reaching super; with a
        // WebView it first steps back through its history and only at the first page falls back to
        // account selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // WebViewの場合の処理
            WebView webView = getWebView();
            if (webView == null) {
                return false;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                loginManager.startSelectAccountLogin(this, 201);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Read on every creation and passed on to the selection screen as its "StatusBarColor"
        // extra.
        statusBarColor = getIntent().getStringExtra("StatusBarColor");
        // loginManager and ultLogger are set here rather than in onCreate, so the methods that use
        // them need onPostCreate to have run.
        loginManager = YJLoginManager.getInstance();
        ultLogger = new UltLogger(this, loginManager.getClientId());

        // deepLinkデータの取得
        if (savedInstanceState == null) {

            Bundle bundle = getIntent().getExtras();
            idToken = bundle.getString("dlToken");
            snonce = bundle.getString("snonce");
            forceLogin = bundle.getBoolean("isForce");

            if (!isValidTokens(idToken, snonce)) {
                YLog.warning(TAG, "dlToken or dlSnonce is invalid.");
                completeLoginWithoutMessage(true, false);
                return;
            }
            checkAppLoginState();

        } else {
            idToken = savedInstanceState.getString("dlToken");
            snonce = savedInstanceState.getString("snonce");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved so the restore branch of onPostCreate can read them back after recreation.
        outState.putString("dlToken", idToken);
        outState.putString("snonce", snonce);

        super.onSaveInstanceState(outState);
    }


    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.DEEP_LINK_LOGIN;
    }
}
