package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.yconnect.YJLoginManager;

/**
 * Logs in again through the login server's authorization page to get a new refresh token, with
 * the given prompt ("" lets a valid web login pass, "login" asks for the password again). With a
 * service URL the login was started from a web page, which is reported with that URL. Finishes
 * with RESULT_OK after a login and RESULT_CANCELED after a failure.
 */
public class IssueRefreshTokenActivity extends BaseLoginActivity {
    private static final String EXTRA_SERVICE_URL = "jp.co.weltalin.yconnect.EXTRA_SERVICE_URL";
    private static final String EXTRA_SHOW_TOAST = "showLoginToast";
    private static final String EXTRA_SEND_ULT = "sendUlt";
    private static final String EXTRA_PROMPT = "prompt";
    private static final String EXTRA_FROM_WEB = "fromWebView";

    /**
     * @param serviceUrl     the page to return to after the login, or null
     * @param showLoginToast whether the "logged in" toast is shown on success
     * @param sendUlt        whether the view and completion are recorded
     * @param prompt         the prompt parameter of the authorization request
     * @param fromWebView    whether the login was started from a web page (success is then
     *                       reported with the service URL)
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @Nullable String serviceUrl,
                                      boolean showLoginToast, boolean sendUlt,
                                      @NonNull String prompt, boolean fromWebView) {
        Intent intent = new Intent(context, IssueRefreshTokenActivity.class);
        intent.putExtra(EXTRA_SERVICE_URL, serviceUrl);
        intent.putExtra(EXTRA_SHOW_TOAST, showLoginToast);
        intent.putExtra(EXTRA_SEND_ULT, sendUlt);
        intent.putExtra(EXTRA_PROMPT, prompt);
        intent.putExtra(EXTRA_FROM_WEB, fromWebView);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().getBooleanExtra(EXTRA_SEND_ULT, true)) {
            disableViewUlt();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After a recreation the login started before still owns the screen.
        if (savedInstanceState != null) {
            return;
        }
        String prompt = getIntent().getStringExtra(EXTRA_PROMPT);
        SSOLoginController controller = new SSOLoginController(this, this,
                prompt == null ? "" : prompt, getLoginTypeDetail());
        controller.setExtraParam(getIntent().getStringExtra(EXTRA_SERVICE_URL));
        controller.startLogin();
    }

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.REQUEST_LOGIN;
    }

    @Override
    public void onLoginCompleted() {
        finishLogin(null);
    }

    @Override
    public void onUrlLoaded(@NonNull String appUrl) {
        finishLogin(appUrl);
    }

    private void finishLogin(@Nullable String serviceUrl) {
        SSOLoginEventNotifier notifier = YJLoginManager.getInstance().getNotification();
        if (notifier != null) {
            if (serviceUrl != null && getIntent().getBooleanExtra(EXTRA_FROM_WEB, false)) {
                notifier.notifyLoginSuccessForWebView(getLoginTypeDetail(), serviceUrl);
            } else {
                notifier.notifyLoginSuccess(getLoginTypeDetail());
            }
        }
        setResult(RESULT_OK);
        completeLogin(getIntent().getBooleanExtra(EXTRA_SEND_ULT, true),
                getIntent().getBooleanExtra(EXTRA_SHOW_TOAST, false), serviceUrl);
    }

    @Override
    public void onFailure(@NonNull YJLoginException e) {
        SSOLoginEventNotifier notifier = YJLoginManager.getInstance().getNotification();
        if (notifier != null) {
            notifier.notifyLoginFailure(getLoginTypeDetail());
        }
        setResult(RESULT_CANCELED);
        completeLoginWithoutMessage(false, false);
    }
}
