/*
 * Base activity for login screens. It shows a progress dialog through a ProgressHandler, sends a
 * view analytics event and a login-complete analytics event tagged with the subclass's login type,
 * and finishes itself when login completes. onCreate creates the handler, onResume binds it to
 * this activity again, and onDestroy unbinds it. While the activity is paused, show and dismiss
 * requests are queued and only take effect after resume. completeLogin ends the flow: it dismisses
 * progress, optionally sends the event and toast, clears the login session, then finishes.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.ult.YConnectUlt;
import jp.co.weltalin.yconnect.data.util.LoginSessionUtil;
import jp.co.weltalin.yconnect.sdk.R;

import idtoken.IdToken;
import app.statusbar.StatusBarColorizer;
import store.SessionStore;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * ログイン系アクティビティの基本追跡メソッドを提供するクラス
 */
public abstract class BaseLoginActivity extends FragmentActivity implements LoginFlowListener {
    private static final String TAG = "p";
    private ProgressHandler progressHandler;
    private String statusBarColor;
    /**
     * Read only in onCreate, so disableViewUlt suppresses the view event only if it is called
     * before this class's onCreate runs.
     */
    private boolean viewUltEnabled = true;
    private boolean loadingEnabled = true;

    /**
     * Does nothing unless the manager's login-notification flag is on. Otherwise it reads the
     * stored ID token and shows its name in a long toast, or logs a warning when no token is
     * stored.
     */
    private void showLoginToast() {
        if (!YJLoginManager.getInstance().isNotifyLogin()) {
            return;
        }

        Context context = getApplicationContext();

        // ログインYID
        IdToken idToken = SessionStore.getInstance().getIdToken(context);
        if (idToken != null) {
            String nickname = idToken.getName();
            YLog.d(TAG, "Toast : " + nickname + "でログインしました");
            Toast.makeText(getApplicationContext(), nickname + "でログインしました", Toast.LENGTH_LONG).show();
        } else {
            YLog.w(TAG, "failed to load idToken of the login YID");
        }

    }

    /**
     * Must run before any progress request or lifecycle callback, because showProgressDialog,
     * dismissProgress, onPause, onResume and onDestroy all use progressHandler without a null
     * check.
     */
    protected void initProgressHandler() {
        progressHandler = new ProgressHandler();
        progressHandler.setActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        // Optional extra; a null or empty value leaves the status bar color untouched in onResume.
        this.statusBarColor = getIntent().getStringExtra("StatusBarColor");

        initProgressHandler();

        if (loadingEnabled) {
            showProgressDialog();
        }

        if (viewUltEnabled) {
            YConnectUlt.sendView(YJLoginManager.getUltSource(this), getLoginTypeDetail());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding makes messages still queued in the handler hit its null-activity check,
        // instead of touching a destroyed activity.
        progressHandler.setActivity(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, show and dismiss messages are queued rather than applied.
        progressHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.statusBarColor != null && !this.statusBarColor.isEmpty()) {
            // Applied on each resume rather than once in onCreate.
            new StatusBarColorizer(this, this.statusBarColor).applyStatusBarColor();
        }

        // The activity is rebound before resume replays the queued messages, so the replayed show
        // and dismiss act on this instance.
        progressHandler.setActivity(this);
        progressHandler.resume();
    }

    /**
     * 画面のロードが終わったことを通知するとき。
     *
     * @param appUrl ログイン後に遷移するURL
     */
    @Override
    public void onUrlLoaded(@NonNull String appUrl) {
    }

    /**
     * プログレスを再度表示するとき。
     */
    @Override
    public void onProgressRequested() {
        showProgressDialog();
    }

    /**
     * プログレスを解除するとき。
     */
    @Override
    public void onProgressDismissRequested() {
        dismissProgress();
    }

    protected void disableViewUlt() {
        viewUltEnabled = false;
    }

    /**
     * ログイン種別を返す。
     */
    protected abstract SSOLoginTypeDetail getLoginTypeDetail();

    @NonNull
    protected String getProgressMessage() {
        return "読み込み中...";
    }

    protected void showProgressDialog() {
        // Posted to the handler rather than applied directly, so it obeys the pause queue and runs
        // later on the handler's thread.
        progressHandler.sendMessage(progressHandler.obtainMessage(ProgressHandler.SHOW_PROGRESS, getProgressMessage()));
    }

    protected void dismissProgress() {
        progressHandler.sendMessage(progressHandler.obtainMessage(ProgressHandler.DISMISS_PROGRESS));
    }

    /**
     * Order matters: progress is dismissed first, then the optional login-complete event
     * (serviceUrl may be null), the toast, the session clear and finish. The viewUltEnabled
     * parameter shadows the field, so disableViewUlt does not affect this event.
     */
    protected void completeLogin(boolean viewUltEnabled, boolean toastEnabled, @Nullable String serviceUrl) {
        dismissProgress();
        if (viewUltEnabled) {
            YConnectUlt.sendLoginComplete(YJLoginManager.getUltSource(getApplicationContext()), getLoginTypeDetail(), serviceUrl);
        }
        if (toastEnabled) {
            showLoginToast();
        }
        LoginSessionUtil.clear();
        finish();
    }

    protected void completeLoginWithoutMessage(boolean viewUltEnabled, boolean toastEnabled) {
        // Same completion path with no service URL attached to the login-complete event.
        completeLogin(viewUltEnabled, toastEnabled, null);
    }
}
