/*
 * Central entry point of the login SDK, kept as a lazily created process-wide singleton. init
 * stores the client ID and URI scheme, applies the default login options once per process,
 * initializes the session store and, when nothing is stored yet, generates the keystore key on a
 * background thread. Session queries read tokens, yids and user info from the SessionStore
 * singleton. The start and get-intent methods build intents for the login, logout and migration
 * activities and start them for a result. Token refresh and logout change the stored session,
 * while the login promotion counters and timestamps live in LoginDataStore.
 */
package jp.co.weltalin.yconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import token.TokenInfo;
import token.TokenRequest;

import jp.co.weltalin.yconnect.core.api.ApiClientException;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;
import jp.co.weltalin.yconnect.core.oidc.UserInfoObject;
import jp.co.weltalin.yconnect.core.oidc.UserInfoClient;
import jp.co.weltalin.yconnect.core.ult.UltLogger;
import jp.co.weltalin.yconnect.sso.CustomizeViewInfo;
import jp.co.weltalin.yconnect.sso.IssueCookieActivity;
import jp.co.weltalin.yconnect.sso.IssueRefreshTokenActivity;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;
import jp.co.weltalin.yconnect.sso.PromotionLoginActivity;
import jp.co.weltalin.yconnect.sso.RegistNewAccountActivity;
import jp.co.weltalin.yconnect.sso.YJLoginException;
import jp.co.weltalin.yconnect.sso.ChromeZeroTapLoginActivity;
import jp.co.weltalin.yconnect.sso.TokenExpiryChecker;
import jp.co.weltalin.yconnect.sso.GetTokenAsyncTaskActivity;
import jp.co.weltalin.yconnect.sso.deeplink.DeepLinkLoginActivity;
import jp.co.weltalin.yconnect.sso.LoginDataStore;
import jp.co.weltalin.yconnect.sso.fido.LocalAuthPromotionOptions;
import jp.co.weltalin.yconnect.sso.LoginViewConfig;
import jp.co.weltalin.yconnect.sso.LoginIntentFactory;
import jp.co.weltalin.yconnect.sso.logout.LogoutInvisibleActivity;
import jp.co.weltalin.yconnect.sso.logout.ShowLogoutDialogActivity;
import jp.co.weltalin.yconnect.sso.update.UpdateToV2TokenActivity;
import jp.co.weltalin.yconnect.sso.SSOLoginEventNotifier;
import jp.co.weltalin.yconnect.sso.SSOLoginListener;


import store.SessionStore;

import app.logout.LogoutCallback;
import app.logout.WebLogout;
import tokenupdate.TokenUpdateChecker;
import jp.co.weltalin.yconnect.core.util.YLog;
import util.Clock;
import idtoken.IdToken;
import keystore.SecureCipherProvider;
import yid.YidValidator;

/**
 * Combines static session checks with per-instance configuration. The configuration fields are set
 * only by init and the setters, so getters return null or false until one of those has run.
 */
public class YJLoginManager {
    /**
     * The constant VERSION.
     */
    private static final String VERSION = "6.8.0";
    private static final String TAG = YJLoginManager.class.getSimpleName();
    /**
     * The constant DEFAULT_VALUE.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created on the first getInstance call, which holds the class lock.
     */
    private static YJLoginManager instance;

    /**
     * Static, so once init has run in this process, later init calls only update the client ID and
     * URI scheme and keep any options changed since through the setters.
     */
    private static Boolean sdkInitialized = false;

    /**
     * Public and mutable; setState and setNonce assign these fields directly, with no checks.
     */
    public String state;
    public String nonce;

    private String clientId;
    private String customUriScheme;
    /**
     * Copied into an intent's customViewInfo extra by setPromotionView.
     */
    private CustomizeViewInfo promotionViewInfo = null;
    /**
     * Assigned from a LoginViewConfig by setSelectYidViewInfo and read back through
     * getSelectYidViewInfo.
     */
    private CustomizeViewInfo selectYidViewInfo = null;
    private boolean carrierLogin;
    /**
     * Space-separated scope string built by setScope; the first init call sets it to openid and
     * profile.
     */
    private String scope;
    private boolean enableChromeZeroTapLogin;
    private String snonce;
    private String codeVerifier;
    private String sharedLoginData;

    private static final String NON_LOGIN_PROFILE_PICTURE_URL =
            "http://i.yimg.jp/images/account/sp/img/display_name/user/512/00.png";

    private final String COLOR_CHECK = "#[0-9A-Fa-f]{8}";

    /**
     * The first init call sets this to new LocalAuthPromotionOptions(false, DEFAULT_VALUE);
     * setLocalAuthPromotionOptions replaces it later.
     */
    private LocalAuthPromotionOptions localAuthenticationPromotionOptions;

    /**
     * Null until the first init call creates it.
     */
    private SSOLoginEventNotifier notification;
    private final List<Object> refreshTokenListenerList = new LinkedList<>();
    private boolean notifyLogin;

    private final Object mLockObj = new Object();
    private boolean isRefreshTokenRunning = false;


    /**
     * Private so instances come only from getInstance.
     */
    private YJLoginManager() {
    }

    /**
     * 保存しているセッションが有効かどうか判定する
     */
    public static boolean isLoggedIn(@NonNull final Context context) {
        // Same result as hasValidSession; this wrapper only adds a log line for each outcome.
        if (hasValidSession(context.getApplicationContext())) {
            YLog.info(TAG, "Status is Login.");
            return true;
        }
        YLog.info(TAG, "Status is Logout.");
        return false;
    }

    /**
     * A session counts as valid only when a TokenInfo is stored for the current account and the ID
     * token expiry check fails at the current clock time.
     */
    public static boolean hasValidSession(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();
        final TokenInfo sessionData = SessionStore.getInstance().getTokenInfo(appContext);
        long now = Clock.now();
        // Short-circuits, so when no token is stored the expiry check is never called.
        return sessionData != null && !TokenExpiryChecker.isIdTokenExpired(appContext, now);
    }

    /**
     * Get instance yj login manager.
     *
     * @return the yj login manager
     */
    @NonNull
    public static synchronized YJLoginManager getInstance() {
        // Lazy creation under the class lock, so concurrent first calls all receive one shared
        // instance.
        if (instance == null) {
            instance = new YJLoginManager();
        }
        return instance;
    }

    /**
     * ログイン済みかつ暗号化移行済みか
     */
    public static boolean isLoggedInAndMigrated(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();
        // Both a non-expired stored session and completed migration are required; if either is
        // missing, the result is logged as logout.
        if (hasValidSession(appContext) && isMigrated(appContext)) {
            YLog.info(TAG, "Status is Login.");
            return true;
        }
        YLog.info(TAG, "Status is Logout.");
        return false;
    }

    /**
     * リフレッシュトークンと引き換えに新しい認可コードをYJAPIに要求
     *
     * @param requestCode request code
     */
    @Deprecated
    public void startIssueRefreshToken(@NonNull final Activity activity, final int requestCode) {
        // The result arrives in the caller's onActivityResult under requestCode.
        activity.startActivityForResult(getIssueRefreshTokenIntent(activity), requestCode);
    }

    /**
     * 現在のカレントyidのアクセストークンを取得する
     *
     * @return access token
     */
    @Nullable
    public String findAccessToken(@NonNull final Context context) {
        // Reads the current account's stored TokenInfo without refreshing it, so the returned
        // token may already be expired; null when nothing is stored.
        final Context appContext = context.getApplicationContext();

        final TokenInfo tokenInfo = SessionStore.getInstance().getTokenInfo(appContext);
        if (tokenInfo != null) {
            return tokenInfo.getAccessToken();
        }
        return null;
    }

    /**
     * ログイン済みのyidのアクセストークンを取得する
     *
     * @return access token
     */
    @Nullable
    public String getAccessTokenForYid(@NonNull final Context context, @NonNull final String yid) {
        final Context appContext = context.getApplicationContext();

        // Looks up the given yid rather than the current one; null when that yid has no stored
        // token.
        final TokenInfo tokenInfo = SessionStore.getInstance().getTokenInfo(appContext, yid);
        if (tokenInfo != null) {
            return tokenInfo.getAccessToken();
        }
        return null;
    }

    /**
     * アプリIDを取得する
     *
     * @return app id
     */
    @Nullable
    public String getAppId(@NonNull final Context context) {
        // Like the other getters here, this reads through the SessionStore singleton using the
        // application context.
        final Context appContext = context.getApplicationContext();
        return SessionStore.getInstance().getAppId(appContext);
    }

    /**
     * リフレッシュトークンを取得する
     *
     * @return refresh token
     */
    @Nullable
    public String getRefreshToken(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();

        final TokenInfo tokenInfo = SessionStore.getInstance().getTokenInfo(appContext);
        if (tokenInfo != null) {
            return tokenInfo.getRefreshToken();
        }
        return null;
    }

    /**
     * UserInfoを取得する
     *
     * @return user info
     */
    @Nullable
    public UserInfoObject getUserInfo(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();
        return SessionStore.getInstance().getUserInfo(appContext);
    }

    /**
     * カレントyidを取得する
     *
     * @return current yid
     */
    @Nullable
    public String getCurrentYid(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();
        return SessionStore.getInstance().getCurrentYid(appContext);
    }

    /**
     * ログイン/アカウント選択画面へ遷移
     *
     * @param requestCode request code
     */
    public void startSelectAccountLogin(@NonNull final Activity activity, final int requestCode) {
        // getSelectAccountLoginIntent targets the same OneTapLoginActivity as
        // getOneTapLoginIntent, so this behaves like startOneTapLogin.
        activity.startActivityForResult(getSelectAccountLoginIntent(activity), requestCode);
    }

    /**
     * 任意のyidのログイン画面へ遷移する
     *
     * @param requestCode request code
     * @param yid         yid
     */
    public void startLoginIntent(@NonNull final Activity activity, final int requestCode, @NonNull final String yid) {
        final Intent intent = getLoginIntent(activity, yid);
        // LoginIntentFactory may return null. In that case nothing is started and the caller gets
        // no result for requestCode.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Nullable
    public Intent getLoginIntent(@NonNull final Context context, @NonNull final String yid) {
        // Built from the application context, so the factory holds no activity reference.
        final LoginIntentFactory intentFactory = new LoginIntentFactory(context.getApplicationContext());
        return intentFactory.createLoginIntent(yid);
    }

    /**
     * 非convert型ログアウトの実行
     *
     * @param requestCode request code
     */
    public void startLogoutInvisible(@NonNull final Activity activity, final int requestCode) {
        activity.startActivityForResult(getLogoutInvisibleIntent(activity), requestCode);
    }

    /**
     * ログアウト処理<br>
     * カレントのyidをwebのログアウトAPIで無効にして保存している当該yidの情報を削除する。<br>
     * カレント以外のyidをログアウトする場合は保存している当該yidの情報の削除のみ。<br>
     *
     * @param yid target yid
     */
    @UiThread
    public void logout(@NonNull Context context, @NonNull String yid, @Nullable LogoutCallback callback) {
        // forceLogout is false, so the current account goes through web logout before its local
        // data is removed.
        logoutInternal(context, yid, callback, false);
    }

    /**
     * カレントyidのログアウト処理。ログイン中のyidがない場合は何もしない。
     */
    @UiThread
    public void logout(@NonNull Context context) {
        // Without a current yid this is a no-op, and there is no callback to report it.
        final String yid = getCurrentYid(context);
        if (yid != null) {
            logoutInternal(context, yid, null, false);
        }
    }

    /**
     * カレントyidの保存情報をWebログアウトなしで削除する。ログイン中のyidがない場合は何もしない。
     */
    @UiThread
    public void clearSession(@NonNull Context context) {
        final String yid = getCurrentYid(context);
        if (yid != null) {
            // Same path as logout(Context) except that forceLogout is true, which is passed
            // straight to WebLogout.startLogout.
            logoutInternal(context, yid, null, true);
        }
    }

    /**
     * Chooses one of three cases by yid. The current account (compared case-insensitively) goes
     * through WebLogout, and its local data is removed only in the success callback. Another
     * account found by exact match in the yid list is removed locally at once and reported as
     * success. Any other yid removes nothing and reports failure.
     */
    @UiThread
    @VisibleForTesting
    void logoutInternal(
            @NonNull Context context,
            @NonNull String yid,
            @Nullable LogoutCallback callback,
            boolean forceLogout
    ) {
        final Context appContext = context.getApplicationContext();

        final SessionStore sessionStore = SessionStore.getInstance();
        // equalsIgnoreCase returns false for a null current yid, so with no current account the
        // code falls through to the yid list check.
        if (yid.equalsIgnoreCase(sessionStore.getCurrentYid(appContext))) {
            // カレントyidをログアウトする場合はAPI経由でログアウト
            WebLogout.startLogout(appContext, new LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    // SessionStoreの情報も削除
                    sessionStore.removeAccount(appContext, yid);
                    sessionStore.removeYidSettings(appContext, yid);
                    // Records the logout time in milliseconds; getLastLogoutElapsedSeconds and
                    // getLoginPromotionElapsedSeconds read it later.
                    new LoginDataStore(context).setLastLogoutTime(String.valueOf(System.currentTimeMillis()));
                    if (callback != null) {
                        callback.onLogoutSuccess();
                    }
                }

                @Override
                public void onLogoutFailure() {
                    if (callback != null) {
                        callback.onLogoutFailure();
                    }
                }
            }, forceLogout);
        } else if (sessionStore.getYidList(context).contains(yid)) {
            // カレントyid以外をログアウトする場合はSessionStoreの情報のみ削除
            sessionStore.removeAccount(appContext, yid);
            sessionStore.removeYidSettings(context, yid);

            if (callback != null) {
                callback.onLogoutSuccess();
            }
        } else {
            YLog.warn(TAG, "Target yid is not login yet.");
            if (callback != null) {
                callback.onLogoutFailure();
            }
        }
    }

    /**
     * プロモーションログイン画面に遷移する
     *
     * @param requestCode request code
     */
    public void startPromotionLogin(@NonNull final Activity activity, final int requestCode) {
        // Builds the intent inline with no extras.
        Intent intent = new Intent(activity, PromotionLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * リフレッシュトークンを使ってアクセストークンを更新する。<br>
     *
     * @return access token
     * @throws RefreshTokenException refresh token exception
     */
    @Nullable
    @WorkerThread
    public synchronized String refreshAccessToken(@NonNull final Context context) throws RefreshTokenException {
        // Synchronized on this manager, as are the refresh methods it calls, so refreshes from
        // several worker threads run one at a time.
        Context appContext = context.getApplicationContext();

        String currentYid = SessionStore.getInstance().getCurrentYid(appContext);
        // With no current account this returns null instead of throwing.
        if (currentYid == null) {
            // カレントがない場合はログアウトしているのと同じなのでエラーとする
            YLog.warn(TAG, "Failed to refresh AccessToken. Status is Logout.");
            return null;
        }
        return refreshAccessTokenForYid(appContext, currentYid);
    }

    /**
     * リフレッシュトークンを使ってアクセストークンを更新する。
     * 有効期限が残っている場合は、既存のアクセストークンを返す
     *
     * @param targetYid 対象のyid
     * @return access token
     * @throws RefreshTokenException refresh token exception
     */
    @Nullable
    @WorkerThread
    public synchronized String refreshAccessTokenIfNeeded(
            @NonNull final Context context,
            @NonNull final String targetYid,
            final boolean forceRefresh
    ) throws RefreshTokenException {
        // Returns null when the yid is empty, missing from the stored yid list, or has no
        // TokenInfo. A stored token is returned unchanged unless forceRefresh is set or it expires
        // soon. Otherwise a token request runs on this thread, the response's ID token time is
        // checked, and the new tokens are saved under targetYid.
        Context appContext = context.getApplicationContext();

        YLog.info(TAG, "Refreshing AccessToken and checking token expiration.");

        SessionStore store = SessionStore.getInstance();
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(targetYid)) {
            YLog.warn(TAG, "Failed to refresh AccessToken. Target YID is empty.");
            return null;
        }

        // 対象のyidがログイン済みかどうか判断
        final List<String> yidList = store.getYidList(appContext);
        // A null yid list is treated the same as a logged-out yid.
        if (yidList == null || !yidList.contains(targetYid)) {
            YLog.warn(TAG, "Failed to refresh AccessToken. Target YID is logout.");
            return null;
        }

        // アクセストークンの有効期限が残っていない場合のみリフレッシュ
        TokenInfo tokenInfo = store.getTokenInfo(appContext, targetYid);
        if (tokenInfo == null) {
            return null;
        }

        // Example: with forceRefresh false and a token that is not expiring soon, the cached token
        // is returned with no request. With forceRefresh true the request below always runs.
        if (!forceRefresh && !TokenExpiryChecker.isAccessTokenExpiringSoon(tokenInfo)) {
            return tokenInfo.getAccessToken();
        }

        String refreshToken = tokenInfo.getRefreshToken();

        // Uses the stored refresh token, the client ID set by init and the SDK version from
        // getVersion.
        TokenRequest request = new TokenRequest(appContext, LoginServerConfig.url("yconnect/v2/token"),
                refreshToken, clientId, getVersion());
        // Must run before getIdTokenTime and getTokenInfo are read below.
        request.execute();

        long issueIdTokenTime = request.getIdTokenTime();
        TokenInfo newTokenInfo = request.getTokenInfo();

        // A response whose ID token time is already expired is rejected with code 702 before
        // anything is saved, so the previously stored tokens remain.
        if (TokenExpiryChecker.isIdTokenExpired(appContext, issueIdTokenTime)) {
            YLog.info(TAG, "error=expired_idToke, error_description=IdToken is expired.");
            throw new RefreshTokenException("expired_idToken", "IdToken is expired. [be thrown by " + TAG + "]", "702");
        }

        long idTokenExp = new IdToken(newTokenInfo.getIdToken()).getExpiration();
        // The saved TokenInfo holds the new access token with the expiration parsed from the new ID
        // token, and the response's refresh token and ID token; the store keeps the old ones where
        // the response has none.
        tokenInfo = new TokenInfo(newTokenInfo.getAccessToken(), idTokenExp,
                newTokenInfo.getRefreshToken(), newTokenInfo.getIdToken());
        store.saveTokenInfo(appContext, targetYid, tokenInfo);
        // The same access token that was just saved.
        return newTokenInfo.getAccessToken();
    }


    /**
     * 新規アカウント登録画面に遷移する
     *
     * @param requestCode request code
     */
    public void startRegisterNewAccount(@NonNull final Activity activity, final int requestCode) {
        activity.startActivityForResult(getRegisterNewAccountIntent(activity), requestCode);
    }

    /**
     * ブラウザSync処理用Intentを取得する
     *
     * @return browser sync intent
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Intent getBrowserSyncIntent(@NonNull Context context, @NonNull String text) {
        // The given text is passed as the browsersync_urischeme extra to GetTokenAsyncTaskActivity
        // and is not parsed here.
        Intent intent = new Intent(context.getApplicationContext(), GetTokenAsyncTaskActivity.class);
        intent.putExtra("browsersync_urischeme", text);
        return intent;
    }

    /**
     * Returns seconds since the promotion dialog was last shown. If it was never shown, returns
     * seconds since the last logout. If neither time is stored, stores now as the starting point
     * and returns 0.
     */
    public long getLoginPromotionElapsedSeconds(@NonNull Context context) {
        // 一度もプロモーションログインを表示したことがない場合は、前回ログアウトからの経過時間を返す
        Context appContext = context.getApplicationContext();
        LoginDataStore store = new LoginDataStore(appContext);
        String lastPromotionDialogDisplayTime = store.getLoginPromotionDialogDisplayTime();
        if (lastPromotionDialogDisplayTime == null || lastPromotionDialogDisplayTime.trim().length() == 0) {
            // 一度も誘導しておらず、かつインターバル計算用の起点がまだ未登録の場合はインターバル計算用の起点を更新
            long lastLogoutElapsedSeconds = getLastLogoutElapsedSeconds(appContext);
            // Zero means no logout is recorded or one happened under a second ago. Storing now
            // sends later calls to the else branch, counting from this moment. Example: a fresh
            // install returns 0 now and 3600 an hour later.
            if (lastLogoutElapsedSeconds == 0) {
                store.setLoginPromotionDialogDisplayTime(String.valueOf(System.currentTimeMillis()));
            }
            return lastLogoutElapsedSeconds;
        } else {
            // 前回ログインプロモーションを誘導した時刻からの経過時間を返す
            long lastPromotionDisplayedDateTime = Long.parseLong(lastPromotionDialogDisplayTime); // 前回ログインプロモーションログインを誘導した時
            long now = System.currentTimeMillis(); // 現在時刻
            // Integer division truncates: a display 1999 ms ago gives 1 second.
            return (now - lastPromotionDisplayedDateTime) / 1000;
        }
    }

    /**
     * ワンタップログイン画面を起動する
     *
     * @param requestCode request code
     */
    public void startOneTapLogin(@NonNull final Activity activity, final int requestCode) {
        activity.startActivityForResult(getOneTapLoginIntent(activity), requestCode);
    }

    /**
     * 前回ログアウトしてからの経過時間を取得する.
     *
     * @return elapsedSeconds the elapsed seconds
     */
    public long getLastLogoutElapsedSeconds(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        LoginDataStore store = new LoginDataStore(appContext);
        String lastLogoutTime = store.getLastLogoutTime(); // 前回ログアウトした時刻
        // A missing or blank value means no logout was ever recorded.
        if (lastLogoutTime == null || lastLogoutTime.trim().length() == 0) {
            // ログアウトしたことがない場合
            return DEFAULT_VALUE;
        } else {
            long lastLogoutTimeLong = Long.parseLong(lastLogoutTime); // Longにキャスト
            long now = System.currentTimeMillis(); // 現在時刻
            // Example: a logout stored 90,500 ms ago gives 90 seconds.
            return (now - lastLogoutTimeLong) / 1000;
        }
    }

    /**
     * Clear num of launched without credentials.
     */
    public void clearNumOfLaunchedWithoutCredentials(@NonNull Context context) {
        Context appContext = context.getApplicationContext();

        LoginDataStore store = new LoginDataStore(appContext);
        store.clearNumOfLaunchedAppWithNoCredentials();
    }

    /**
     * userinfoAPIを実行しユーザー情報を取得する<br>
     * ネットワーク通信を行うため非同期処理において実行すること
     *
     * @return ユーザー情報オブジェクト
     * @throws ApiClientException    API通信に失敗したときに発生
     * @throws RefreshTokenException リフレッシュトークンの更新に失敗するとこの例外が発生
     */
    @NonNull
    @WorkerThread
    public UserInfoObject fetchUserInfo(@NonNull final Context context) throws ApiClientException, RefreshTokenException {
        final Context appContext = context.getApplicationContext();
        // The fetched user info is returned but not stored; call saveUserInfo to keep it.
        final UserInfoClient client = new UserInfoClient(appContext, null);
        client.setEndpoint(LoginServerConfig.url("yconnect/v2/attribute"));
        return client.fetch();
    }

    /**
     * ユーザー情報を保存する.
     */
    public void saveUserInfo(@NonNull Context context, @NonNull UserInfoObject userInfo) {
        Context appContext = context.getApplicationContext();

        SessionStore.getInstance().saveUserInfo(appContext, userInfo);
    }

    /**
     * DeeplinkLoginを起動する.
     *
     * @param dlToken     the dl token
     * @param snonce      the snonce
     * @param requestCode request code
     * @param isForce     the is force
     */
    public void startDeepLinkLogin(
            @NonNull final Activity activity,
            @NonNull final String dlToken,
            @NonNull final String snonce,
            final int requestCode,
            final boolean isForce
    ) {
        // This overload always passes a blank status bar color; callers who need one use
        // getDeepLinkLoginIntent directly.
        final String defColor = "";
        activity.startActivityForResult(
                getDeepLinkLoginIntent(defColor, activity, dlToken, snonce, isForce),
                requestCode
        );
    }

    public Intent getDeepLinkLoginIntent(
            @NonNull String statusBarColor,
            @NonNull Context context,
            @NonNull String dlToken,
            @NonNull String snonce,
            boolean isForce) {
        // The extras carry the deep-link token, snonce, force flag and status bar color under
        // fixed keys.
        Intent intent = new Intent(context.getApplicationContext(), DeepLinkLoginActivity.class);
        intent.putExtra("dlToken", dlToken);
        intent.putExtra("snonce", snonce);
        intent.putExtra("isForce", isForce);
        intent.putExtra("StatusBarColor", statusBarColor);

        return intent;
    }

    public boolean isAccessTokenExpired(@NonNull final Context context) {
        return TokenExpiryChecker.isAccessTokenExpired(context.getApplicationContext());
    }

    /**
     * Returns false while the store is updating, or when every stored yid's token is already
     * updated, which also records that flag; otherwise returns true. An outdated data version
     * resets the store and throws instead.
     */
    public boolean isDataUpdateRequired(@NonNull final Context context) throws YJLoginException {
        final Context appContext = context.getApplicationContext();

        SessionStore sessionStore = SessionStore.getInstance();
        if (sessionStore.isUpdating(appContext)) {
            // DataManagerの更新中
            return false;
        }

        int currentVersion = sessionStore.getDataVersion(appContext);
        int latestVersion = sessionStore.getLatestDataVersion(appContext);
        if (currentVersion < latestVersion) {
            // resetDataStore and clearAll both complete before the exception is thrown, so the
            // caller sees the error only after the store has been reset.
            sessionStore.resetDataStore(context);
            sessionStore.clearAll();
            throw new YJLoginException("update_error", "failed to update DataManager.");
        }

        if (TokenUpdateChecker.isUpdated(appContext, sessionStore.getYidList(context))) {
            YLog.debug(TAG, "all tokens already updated.");
            // Records the all-updated state in the store before reporting that no update is
            // needed.
            sessionStore.setAllTokensUpdated(appContext, true);
            return false;
        }

        return true;
    }

    /**
     * ログアウトダイアログを表示
     *
     * @param requestCode                  request code
     * @param enableLoginAnotherAccountBtn the enable login another account btn
     */
    public void startLogoutDialog(@NonNull final Activity activity, final int requestCode, final boolean enableLoginAnotherAccountBtn) {
        activity.startActivityForResult(getLogoutDialogIntent(activity, enableLoginAnotherAccountBtn), requestCode);
    }

    public Intent getLogoutDialogIntent(@NonNull final Context context, final boolean enableLoginAnotherAccountBtn) {
        final Intent intent = new Intent(context.getApplicationContext(), ShowLogoutDialogActivity.class);
        intent.putExtra("enableLoginAnotherAccount", enableLoginAnotherAccountBtn);

        return intent;
    }

    /**
     * V2Tokenへの移行
     *
     * @param requestCode request code
     */
    public void startUpdateToV2Token(Activity activity, int requestCode) {
        activity.startActivityForResult(getUpdateToV2TokenIntent(activity), requestCode);
    }

    /**
     * ブラウザからスキーム起動した回数を取得する
     *
     * @return the num of launched without credentials
     */
    public int getNumOfLaunchedWithoutCredentials(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        LoginDataStore store = new LoginDataStore(appContext);
        String numOfLaunched = store.getNumOfLaunchedAppWithNoCredentials();
        if (numOfLaunched == null || numOfLaunched.trim().length() == 0) {
            // 起動回数が保存されていない場合
            return DEFAULT_VALUE;
        } else {
            // A non-numeric stored value makes parseInt throw NumberFormatException.
            return Integer.parseInt(numOfLaunched);
        }
    }

    /**
     * アプリがブラウザ起動されるとインクリメントする
     */
    public void incrementNumOfLaunchedWithoutCredentials(@NonNull Context context) {
        Context appContext = context.getApplicationContext();

        LoginDataStore store = new LoginDataStore(appContext);
        String counts = store.getNumOfLaunchedAppWithNoCredentials();
        int countInt;

        // 保存されている値がない場合、countIntは0になる
        if (counts == null || counts.trim().length() == 0) {
            countInt = 0;
        } else {
            countInt = Integer.parseInt(counts); // IntにStringを変換
        }
        // Stored back as a decimal string. Example: a stored 4 becomes 5, and a missing value
        // becomes 1.
        countInt++; // カウントアップ

        store.setNumOfLaunchedAppWithNoCredentials(String.valueOf(countInt));
    }

    /**
     * SDKを初期化する。保存データがない場合はKeyStoreの鍵をバックグラウンドで生成する
     *
     * @param clientId        client id
     * @param customUriScheme custom uri scheme
     */
    public synchronized void init(
            @NonNull final Context context,
            @NonNull final String clientId,
            @NonNull final String customUriScheme) {
        final Context appContext = context.getApplicationContext();

        // Client ID and URI scheme are updated on every call, before the initialized check, so a
        // later init can change them while the defaults are applied only once.
        setClientId(clientId);
        setCustomUriScheme(customUriScheme);

        if (sdkInitialized) {
            return;
        }

        // These defaults run only on the first call and overwrite anything set through the setters
        // before init.
        setScope("openid", "profile");
        setNotifyLogin(true);
        setCarrierLogin(true);
        setEnableChromeZeroTapLogin(false);
        setLocalAuthPromotionOptions(new LocalAuthPromotionOptions(false, DEFAULT_VALUE));

        // Created only here, so getLiveData and setSSOLoginListener need init to have run first.
        notification = new SSOLoginEventNotifier();

        // Set before the session store work below, so a later init call does not repeat that work.
        sdkInitialized = true;

        final SessionStore sessionStore = SessionStore.getInstance();
        sessionStore.initialize(appContext);
        // Only when no data is stored yet; otherwise no key generation thread starts.
        if (!sessionStore.hasStoredData(context)) {
            // Runs off the calling thread. The cipher provider is obtained and timed before
            // initializeData runs, and both use the original context rather than appContext.
            Thread thread = new Thread(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void run() {
                    long start = SystemClock.elapsedRealtime();
                    SecureCipherProvider.get(context);
                    long end = SystemClock.elapsedRealtime();
                    YLog.info(TAG, "Generate KeyStore key. Generate time is " + (end - start) + "[ms]");
                    SessionStore.getInstance().initializeData(context);
                }
            });
            // An exception in this thread is logged to the ULT logger with the current client ID
            // instead of reaching the default handler. If the provider step throws, initializeData
            // does not run.
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    // 例外発生時、ULTに記録
                    new UltLogger(context, getClientId()).logError("YCSecure", "error:encrypt SecretKey");
                }
            });
            thread.start();
        }
    }

    /**
     * Yidが正しい形式か判定する
     */
    public static boolean isValidYid(@NonNull String yid) {
        return new YidValidator(yid).isValid();
    }

    /**
     * キーストア暗号化への移行済みかどうか取得する
     *
     * @param context the context
     * @return boolean boolean
     */
    public static boolean isMigrated(Context context) {
        return jp.co.weltalin.yconnect.data.util.MigrationUtil.isMigrated(context);
    }

    public static void disableHttpLogging() {
        jp.co.weltalin.yconnect.core.http.HttpClient.disableLogging();
    }

    private void setClientId(@NonNull String clientId) {
        this.clientId = clientId;
    }

    private void setCustomUriScheme(@NonNull String customUriScheme) {
        this.customUriScheme = customUriScheme;
    }

    private void setPromotionView(@NonNull Intent intent) {
        intent.putExtra("customViewInfo", this.promotionViewInfo);
    }

    /**
     * Gets version.
     *
     * @return version
     */
    @NonNull
    public static String getVersion() {
        // Also sent with each token refresh request.
        return VERSION;
    }

    /**
     * Cookie発行用intentを取得する.
     *
     * @param context the context
     */
    @Deprecated
    @NonNull
    public Intent getIssueCookieIntent(@NonNull final Context context) {
        // Delegates to createIssueCookieIntent, so both return the same intent.
        return createIssueCookieIntent(context);
    }

    /**
     * Cookie発行用intentを取得する.
     *
     * @param context the context
     * @return issue cookie intent
     */
    public Intent createIssueCookieIntent(@NonNull final Context context) {
        return IssueCookieActivity.Companion.createIntent(context);
    }

    @Deprecated
    public Intent getIssueRefreshTokenIntent(@NonNull final Context context) {
        return IssueRefreshTokenActivity.createIntent(context, null, false, true, "", false);
    }

    public Intent getSelectAccountLoginIntent(@NonNull final Context context) {
        // No extras are added; the activity starts in its default mode.
        return new Intent(context.getApplicationContext(), OneTapLoginActivity.class);
    }

    public Intent getLogoutInvisibleIntent(@NonNull final Context context) {
        return new Intent(context.getApplicationContext(), LogoutInvisibleActivity.class);
    }

    @Nullable
    @WorkerThread
    public synchronized String refreshAccessTokenForYid(
            @NonNull final Context context,
            @NonNull final String targetYid
    ) throws RefreshTokenException {
        // Never forces a refresh: a token that is not expiring soon is returned as stored.
        return refreshAccessTokenIfNeeded(context, targetYid, false);
    }

    public Intent getRegisterNewAccountIntent(@NonNull final Context context) {
        return new Intent(context.getApplicationContext(), RegistNewAccountActivity.class);
    }

    public Intent getOneTapLoginIntent(@NonNull final Context context) {
        return new Intent(context.getApplicationContext(), OneTapLoginActivity.class);
    }

    public void startDeepLinkLogin(
            @NonNull final Activity activity,
            @NonNull final String dlToken,
            @NonNull final String snonce,
            final int requestCode
    ) {
        final boolean isForce = false;
        startDeepLinkLogin(activity, dlToken, snonce, requestCode, isForce);
    }

    /**
     * キャリアログイン用画面表示フラグ
     */
    public void setCarrierLogin(boolean carrierLogin) {
        this.carrierLogin = carrierLogin;
    }

    /**
     * LiveDataを取得する
     */
    public LiveData<Map<String, Object>> getLiveData() {
        return notification.getLiveData();
    }

    /**
     * nonceを設定する.
     */
    public void setNonce(@NonNull final String nonce) {
        this.nonce = nonce;
    }

    /**
     * SSOログイン後の通知を受け取るためのリスナをセット
     */
    public void setSSOLoginListener(@NonNull SSOLoginListener listener) {
        notification.setListener(listener);
    }

    /**
     * 同期済みブラウザで画面遷移を行うかのフラグを設定する.
     */
    public void setEnableChromeZeroTapLogin(boolean enable) {
        this.enableChromeZeroTapLogin = enable;
    }

    public void setLocalAuthPromotionOptions(@NonNull LocalAuthPromotionOptions options) {
        this.localAuthenticationPromotionOptions = options;
    }

    public boolean isCarrierLogin() {
        return carrierLogin;
    }

    /**
     * ライフサイクルのイベント通知フラグの設定
     *
     * @param notifyLogin 通知するかどうかのフラグ
     */
    public void setNotifyLogin(boolean notifyLogin) {
        this.notifyLogin = notifyLogin;
    }

    /**
     * 設定しているクライアントIDを取得する.
     */
    @Nullable
    public String getClientId() {
        return clientId;
    }

    /**
     * 取得する scope を設定する.
     */
    public void setScope(@NonNull String... scope) {
        // The given scopes are joined into a single space-separated string. The last call replaces
        // any earlier scope.
        this.scope = TextUtils.join(" ", scope);
    }

    /**
     * 設定している nonce を取得する.
     */
    @Nullable
    public String getNonce() {
        return nonce;
    }

    /**
     * アカウント選択画面のカスタマイズ
     */
    public void setSelectYidViewInfo(@NonNull LoginViewConfig loginViewConfig) {
        selectYidViewInfo = loginViewConfig.getCustomizeViewInfo();
    }

    /**
     * 取得しているカスタムURIスキームを取得する.
     */
    @Nullable
    public String getCustomUriScheme() {
        return customUriScheme;
    }

    /**
     * stateを設定する.
     *
     * @param state state
     */
    public void setState(@NonNull String state) {
        this.state = state;
    }

    /**
     * 取得している enableChromeZeroTapLogin の設定値を取得する
     */
    public boolean isEnableChromeZeroTapLogin() {
        return enableChromeZeroTapLogin;
    }

    /**
     * 取得している localAuthenticationPromotionOptions の設定値を取得する
     */
    public LocalAuthPromotionOptions getLocalAuthPromotionOptions() {
        return localAuthenticationPromotionOptions;
    }

    /**
     * 通知用のイベント通知オブジェクトを取得する.
     *
     * @return event notifier
     */
    @Nullable
    public SSOLoginEventNotifier getNotification() {
        return notification;
    }

    /**
     * 取得している notify_login の設定値を取得する.
     *
     *  @return true / false
     */
    public boolean isNotifyLogin() {
        return notifyLogin;
    }

    /**
     * The source app named in the login screens' view and completion records: this app's package.
     */
    @NonNull
    public static String getUltSource(@NonNull final Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public Intent getUpdateToV2TokenIntent(@NonNull final Context context) {
        // Unlike the other intent builders, this uses the given context as is, not its application
        // context.
        return new Intent(context, UpdateToV2TokenActivity.class);
    }

    @Nullable
    public String getScope() {
        return scope;
    }

    /**
     * 同期済ブラウザリダイレクト用Activityインテント取得
     *
     * @param context context
     * @return zero tap login intent
     */
    public Intent getZeroTapLoginIntent(@NonNull final Context context) {
        // A plain intent with no extras, built from the application context.
        return new Intent(context.getApplicationContext(), ChromeZeroTapLoginActivity.class);
    }

    public CustomizeViewInfo getSelectYidViewInfo() {
        return selectYidViewInfo;
    }

    /**
     * Whether the web login cookie of the login server is present in the WebView cookie store.
     */
    public static boolean hasNCookie(@NonNull final Context context) {
        return jp.co.weltalin.yconnect.data.util.CookieUtil.hasLoginCookie(context.getApplicationContext());
    }

    /**
     * The snonce sent with the next authorization request; null until one is set.
     */
    @Nullable
    public String getSnonce() {
        return snonce;
    }

    public void setSnonce(@Nullable String snonce) {
        this.snonce = snonce;
    }

    /**
     * The PKCE code verifier of the authorization request in progress; empty when none is pending.
     */
    @Nullable
    public String getCodeVerifier() {
        return codeVerifier;
    }

    public void setCodeVerifier(@Nullable String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    /**
     * The login data shared by the apps of the same signer, as fetched before a login; null when
     * none was fetched.
     */
    @Nullable
    public String getSharedLoginData() {
        return sharedLoginData;
    }

    public void setSharedLoginData(@Nullable String sharedLoginData) {
        this.sharedLoginData = sharedLoginData;
    }

    @Nullable
    public String getState() {
        return state;
    }
}
