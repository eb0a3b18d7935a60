/*
 * Runs a silent login in a custom tab. After checking the network and that custom tabs can be
 * used, it warms up the tab with an authorization URI built for prompt none, then launches it.
 * Every path that cannot launch ends with completeLoginWithoutMessage(true, false). A launch ends
 * with (false, false), and a later onLoginCompleted ends with (true, true). A failure callback
 * also removes any stored login data before finishing.
 */
package jp.co.weltalin.yconnect.sso;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import network.NetworkUtils;
import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.data.util.LoginDataUtils;
import jp.co.weltalin.yconnect.data.util.LoginSessionUtil;
import login.AuthorizationUrlBuilder;
import customtabs.ChromeCustomTabsHelper;
import customtabs.WarmUpCallback;

public class ChromeZeroTapLoginActivity extends BaseLoginActivity {

    private static final String TAG2 = ChromeZeroTapLoginActivity.class.getSimpleName();

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.ZERO_TAP_LOGIN;
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            YLog.error(TAG2, "Failed to ChromeZeroTapLogin. Not connecting to network.");
            completeLoginWithoutMessage(true, false);
            return;
        }

        // isZeroTapAvailable checks only whether custom tabs are available; no token is examined.
        if (isZeroTapAvailable()) {
            Uri customTabsUri = AuthorizationUrlBuilder.buildUri("none", SSOLoginTypeDetail.CHROME_ZERO_TAP_LOGIN);
            ChromeCustomTabsHelper helper = ChromeCustomTabsHelper.getInstance();
            helper.warmUp(ChromeZeroTapLoginActivity.this, customTabsUri, new WarmUpCallback() {
                @Override
                public void onWarmUpSucceeded() {
                    YLog.debug(TAG2, "Succeed to WarmUp ChromeZerotap.");
                    startZeroTapLogin();
                }

                @Override
                public void onWarmUpFailed() {
                    YLog.error(TAG2, "Failed to WarmUp ChromeZerotap.");
                    // A warm-up failure is tolerated on API 26 (O) and later, where the tab is
                    // launched anyway; older versions end the login instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startZeroTapLogin();
                    } else {
                        completeLoginWithoutMessage(true, false);
                    }
                }
            });
        } else {
            YLog.debug(TAG2, "Failed to ChromeZeroTapLogin. sharedIdToken is nothing and ChromeCustomTabs can not launch.");
            completeLoginWithoutMessage(true, false);
        }
    }

    private boolean isZeroTapAvailable() {
        return ChromeCustomTabsHelper.isChromeCustomTabsAvailable(getApplicationContext());
    }

    private void startZeroTapLogin() {
        // Clears the login session, then builds the launch URI again with the same arguments used
        // for warm-up.
        LoginSessionUtil.clear();
        Uri customTabsUri = AuthorizationUrlBuilder.buildUri("none", SSOLoginTypeDetail.CHROME_ZERO_TAP_LOGIN);
        ChromeCustomTabsHelper helper = ChromeCustomTabsHelper.getInstance();
        helper.launch(ChromeZeroTapLoginActivity.this, ChromeCustomTabsHelper.getCustomTabsPackage(getApplicationContext()), customTabsUri);
        // Completes right after handing off to the tab, passing (false, false), unlike the failure
        // paths.
        completeLoginWithoutMessage(false, false);
    }

    @Override
    public void onLoginCompleted() {
        completeLoginWithoutMessage(true, true);
    }

    @Override
    public void onFailure(@NonNull YJLoginException e) {
        // Stored login data is removed, if any exists, before the activity finishes as a failure.
        if (LoginDataUtils.hasLoginData(getApplicationContext())) {
            LoginDataUtils.clearLoginData(getApplicationContext());
        }
        completeLoginWithoutMessage(true, false);
    }
}
