/*
 * Wraps the shared login manager in static helpers for login, logout, token refresh and token
 * upgrade. Most helpers go through getLoginManager, which re-initialises the singleton and resets
 * its SSO listener to one with no callback. A caller that wants a login result must therefore set
 * its own listener after that call and before starting a flow. lastClickTime is shared by
 * startLogin and startSsoLogin to drop repeated taps. Background refresh is handed to
 * YConnectRefresh, whose static flag is checked before another refresh starts.
 */
package jp.co.weltalin.android.news.libs.ylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import appcontext.AppContextHolder;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.LoginPromotionActivity;
import jp.co.weltalin.android.news.libs.tools.AppColorUtil;
import jp.co.weltalin.android.news.libs.tools.BuildProperty;
import jp.co.weltalin.android.news.libs.tools.NewsAsyncTask;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;
import jp.co.weltalin.yconnect.sso.YJLoginException;
import jp.co.weltalin.yconnect.sso.LoginDataStore;
import jp.co.weltalin.yconnect.sso.LoginViewConfig;
import jp.co.weltalin.yconnect.sso.TokenExpiryChecker;
import jp.co.weltalin.yconnect.sso.logout.LogoutInvisibleActivity;

public class OldYConnect {
    /**
     * Resolves to "OldYConnect_dialog", the tag under which the logout check dialog is shown.
     */
    private static final String DIALOG_TAG = (OldYConnect.class.getSimpleName() + "_dialog");
    private static final String[] SCOPES = {"openid", "profile"};
    /**
     * Holds the elapsed-realtime milliseconds of the last accepted login tap, shared by startLogin
     * and startSsoLogin. Starting at 0 lets the first tap through once the device has been up for
     * at least a second.
     */
    private static long lastClickTime = 0;

    /**
     * Resolves the colours from resources and turns them into hex strings. Loads the logo and the
     * appeal image from drawable resources at fixed sizes, 160 by 44 and 320 by 120.
     */
    private static LoginViewConfig buildLoginConfig(Context context) {
        Resources resources = context.getResources();
        String buttonColor = AppColorUtil.toHexColor(ContextCompat.getColor(context, R.color.main_orange));
        String imageBackgroundColor = AppColorUtil.toHexColor(ContextCompat.getColor(context, R.color.color_white));
        return new LoginViewConfig.Builder(context).setAppLogo("file:///android_res/drawable/appsso_logo.png", 160, 44).setAppTitle(resources.getString(R.string.appsso_title)).setImg("file:///android_res/drawable/img_appeal_login_area_320x120.png", 320, 120).setImgBgColor(imageBackgroundColor).setBtnBgColor(buttonColor).build();
    }

    public static Intent getLoginIntent() {
        return getLoginManager().getZeroTapLoginIntent(AppContextHolder.getContext());
    }

    /**
     * Returns null when not logged in, without asking the manager for a token.
     */
    public static String getUserToken(Context context) {
        if (!isLoggedIn(context)) {
            return null;
        }
        return getLoginManager().findAccessToken(context);
    }

    private static String getAppScheme() {
        // Joins the scheme and host string resources with "://", giving the scheme URI passed to
        // init.
        return AppContextHolder.getString(R.string.yconnect_scheme) + "://" + AppContextHolder.getString(R.string.yconnect_host);
    }

    /**
     * On each call, re-runs init, scope and carrier-login setup on the singleton and turns off
     * HTTP logging outside debug builds. It also replaces the SSO listener with one that has no
     * callback, so listeners set by earlier callers are lost.
     */
    public static YJLoginManager getLoginManager() {
        YJLoginManager instance = YJLoginManager.getInstance();
        instance.init(AppContextHolder.getContext(), "YOUR_YCONNECT_CLIENT_ID", getAppScheme());
        instance.setCarrierLogin(true);
        instance.setScope(SCOPES);
        if (!BuildProperty.isDebug()) {
            YJLoginManager.disableHttpLogging();
        }
        instance.setSSOLoginListener(new YConnectListener.AppLoginListener(null));
        return instance;
    }

    public static void startReauthentication(Activity activity) {
        getLoginManager().startIssueRefreshToken(activity, 201);
    }

    /**
     * Both dltoken and snonce must be present, and a null uri is rejected.
     */
    private static boolean hasOAuthParams(Uri uri) {
        return uri != null && uri.getQueryParameter("dltoken") != null && uri.getQueryParameter("snonce") != null;
    }

    public static boolean isLoggedIn(Context context) {
        // A null context, or any exception from the login check, counts as logged out.
        if (context != null) {
            try {
                if (YJLoginManager.isLoggedIn(context)) {
                    return true;
                }
            } catch (Exception unused) {
            }
        }
        return false;
    }

    public static boolean isLoginUrl(Uri uri) {
        // Login and logout URLs share host and path. Only the presence of a logout query
        // parameter, with any value, tells them apart.
        return "login.weltalin.co.jp".equals(uri.getHost()) && "/config/login".equals(uri.getPath()) && uri.getQueryParameter("logout") == null;
    }

    public static boolean isLogoutUrl(Uri uri) {
        return "login.weltalin.co.jp".equals(uri.getHost()) && "/config/login".equals(uri.getPath()) && uri.getQueryParameter("logout") != null;
    }

    public static boolean handleLoginUri(Activity activity, Uri uri, @NonNull YConnectListener yConnectListener) {
        if (!hasOAuthParams(uri)) {
            return false;
        }
        YJLoginManager loginManager = getLoginManager();
        // The view config and listener are set after getLoginManager, which would otherwise reset
        // the listener, and before the flow starts, so the result reaches yConnectListener.
        loginManager.setSelectYidViewInfo(buildLoginConfig(activity));
        loginManager.setSSOLoginListener(new YConnectListener.AppLoginListener(yConnectListener));
        loginManager.startDeepLinkLogin(activity, uri.getQueryParameter("dltoken"), uri.getQueryParameter("snonce"), 500);
        return true;
    }

    public static String fetchUserToken(Context context) {
        String str;
        YJLoginManager loginManager = getLoginManager();
        try {
            // Any failure, not only RefreshTokenException, is logged and turned into a null token.
            str = loginManager.refreshAccessToken(context);
        } catch (Exception e) {
            NewsLog.logException(e);
            str = null;
        }
        return str;
    }

    public static void logout(Context context) {
        getLoginManager().logout(context);
    }

    public static void startLogin(Activity activity, YConnectListener yConnectListener) {
        // A null activity only logs an error. A tap within 1000 ms of the last accepted one is
        // ignored: taps at 5000 and 5600 ms start one login, and a tap at 6000 ms starts another.
        if (activity == null) {
            NewsLog.logError(OldYConnect.class.getSimpleName(), "Error!! Activity is null.");
        } else if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            // Ignore repeated requests within one second
            lastClickTime = SystemClock.elapsedRealtime();
            YJLoginManager loginManager = getLoginManager();
            // With no listener passed, the one set by getLoginManager stays, so no result callback
            // is made.
            if (yConnectListener != null) {
                loginManager.setSSOLoginListener(new YConnectListener.AppLoginListener(yConnectListener));
            }
            loginManager.startSelectAccountLogin(activity, 200);
        }
    }

    public static void startSsoLogin(Activity activity) {
        // Shares lastClickTime with startLogin, so a tap on either within a second blocks the
        // other.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            getLoginManager().startPromotionLogin(activity, 250);
        }
    }

    /**
     * Logged-in users go straight to secondaryIntent. Everyone else sees the promotion screen,
     * which receives both intents.
     */
    public static void startLoginOrPromotion(Activity activity, String promoType, Intent primaryIntent, Intent secondaryIntent) {
        // A null activity logs a warning and starts nothing.
        if (activity == null) {
            NewsLog.logWarning(OldYConnect.class.getSimpleName(), "Warning! The First Argument(Activity) is not allow null.");
        } else if (isLoggedIn(activity)) {
            activity.startActivity(secondaryIntent);
        } else {
            LoginPromotionActivity.start(activity, promoType, false, primaryIntent, secondaryIntent);
        }
    }

    public static void showCheckDialog(Fragment fragment, @Nullable String str) {
        if (fragment == null || fragment.getActivity() == null) {
            NewsLog.logError(OldYConnect.class.getSimpleName(), "Error!! Fragment or Activity is null.");
            return;
        }
        YConnectCheckDialogFragment newInstance = YConnectCheckDialogFragment.newInstance(str);
        FragmentTransaction beginTransaction = fragment.getChildFragmentManager().beginTransaction();
        // The activity is captured now, while it is known to be non-null, for use in the later
        // dialog callback.
        FragmentActivity activity = fragment.getActivity();
        newInstance.setListener(new YConnectCheckDialogFragment.OnCheckDialogListener() {
            @Override
            public void onCheckResult(boolean confirmed) {
                if (confirmed) {
                    // Started from the fragment, so the fragment rather than the activity gets the
                    // result. Choosing cancel starts nothing.
                    fragment.startActivityForResult(new Intent(activity, LogoutInvisibleActivity.class), 300);
                }
            }
        });
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        newInstance.show(beginTransaction, DIALOG_TAG);
    }

    /**
     * Skipped while a YConnectRefresh is running, even when force is true; force only bypasses the
     * expiry check (TokenExpiryChecker.isAccessTokenExpired). Exceptions are logged and not thrown.
     */
    public static void refreshTokenIfNeeded(Context context, boolean force) {
        if (context != null) {
            try {
                if ((TokenExpiryChecker.isAccessTokenExpired(context) || force) && !YConnectRefresh.isRefreshing()) {
                    NewsAsyncTask.executeTask(true, new YConnectRefresh(context), new Void[0]);
                }
            } catch (Exception e) {
                NewsLog.logException(e);
            }
        }
    }

    public static void refreshTokenAsync(Context context) {
        refreshTokenIfNeeded(context, false);
    }

    /**
     * Unlike fetchUserToken, this lets RefreshTokenException reach the caller. The debug line is
     * logged only on success.
     */
    public static void refreshToken(Context context) throws RefreshTokenException {
        getLoginManager().refreshAccessToken(context);
        NewsLog.logDebug(OldYConnect.class.getSimpleName(), "Execute Refresh AccessToken.");
    }

    public static void reportLoginTime(Context context) {
        try {
            // Stores the current epoch time in milliseconds as a string. Failures are logged, not
            // thrown.
            new LoginDataStore(context).setLoginPromotionDialogDisplayTime(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            NewsLog.logException(e);
        }
    }

    public static boolean needsTokenUpgrade(Activity activity) {
        // A YJLoginException starts refresh-token issuance and returns false, so false can mean
        // either that no upgrade is needed or that recovery has started.
        YJLoginManager loginManager = getLoginManager();
        try {
            return loginManager.isDataUpdateRequired(AppContextHolder.getContext());
        } catch (YJLoginException unused) {
            loginManager.startIssueRefreshToken(activity, 0);
            return false;
        }
    }

    /**
     * Checks isDataUpdateRequired first and starts the v2 token update only when it is needed. A
     * YJLoginException starts refresh-token issuance instead.
     */
    public static void upgradeTokenIfNeeded(Activity activity) {
        YJLoginManager loginManager = getLoginManager();
        try {
            if (loginManager.isDataUpdateRequired(AppContextHolder.getContext())) {
                loginManager.startUpdateToV2Token(activity, 0);
            } else {
                NewsLog.logDebug(OldYConnect.class.getSimpleName(), "Token already updated to v2.");
            }
        } catch (YJLoginException unused) {
            loginManager.startIssueRefreshToken(activity, 0);
        }
    }

    public static void startTokenUpgrade(Activity activity) {
        getLoginManager().startUpdateToV2Token(activity, 0);
    }

    public static String getAccountName(Context context) {
        return getLoginManager().getCurrentYid(context);
    }

    public static void clearSessionIfLoggedOut(Context context) {
        // Clears the manager's session only when isLoggedIn is false, which includes the case
        // where that check failed.
        if (!isLoggedIn(context)) {
            getLoginManager().clearSession(context);
        }
    }
}
