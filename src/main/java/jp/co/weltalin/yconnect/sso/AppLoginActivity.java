/*
 * Runs one login attempt from start to finish and then closes itself. It first reads the shared
 * data, request 100. If an authUri extra was given, or no shared token and id are present, it goes
 * straight to authorization. Otherwise, for the one-tap, zero-tap and promotion methods, it tries
 * a silent login with the prompt set to none. After a silent-login failure it either deletes the
 * shared token first, request 200, or goes straight to a recognize-prompt authorization.
 * Authorization runs silently or through the webview, request 400. The resulting code is exchanged
 * for tokens by a loader, the shared data is saved, request 300, and finishLogin closes the
 * attempt. The four request codes tie each step to onActivityResult.
 */
package jp.co.weltalin.yconnect.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import android.widget.Toast;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.tracking.LoginTracker;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.data.NonceStore;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sso.session.SsoSessionStore;
import jp.co.weltalin.yconnect.sso.aidl.DeleteSharedIdTokenActivity;
import jp.co.weltalin.yconnect.sso.aidl.GetSharedDataActivity;
import jp.co.weltalin.yconnect.sso.aidl.SaveSharedDataActivity;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationTask;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationListener;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationWebview;
import jp.co.weltalin.yconnect.sso.api.token.SLoginListener;
import jp.co.weltalin.yconnect.sso.api.token.TokenPublishLoader;
import jp.co.weltalin.yconnect.sso.api.slogin.SLoginResultListener;
import jp.co.weltalin.yconnect.sso.api.slogin.SLoginTask;

/**
 * ログインを行うActivity
 * Authorization、サイレントログイン処理
 * および、ログイン結果の反映処理を行う
 */
public class AppLoginActivity extends FragmentActivity
     implements AuthorizationListener, SLoginListener, SLoginResultListener {

	private static final String logTag = AppLoginActivity.class.getSimpleName();

	private YConnectManager yconnect;
    /**
     * Read from the zeroTapFailSkip extra. When it is true, failures end the login instead of
     * falling back to a visible authorization.
     */
    private boolean zeroTapSkip;

	/**
	 * Taken from the intent in handleAuthIntent. It stays null when that extra is absent, and it
	 * is passed to both authorization paths.
	 */
	private String authUri;
	private SLoginTask sLoginTask;
	private AuthorizationTask authorizationTask;

    /**
     * This is assigned only in finishLogin, by a tag lookup, so it is still null whenever
     * onAuthorizationSuccess checks it.
     */
    private ProgressDialogFragment progressFragment;

    /**
     * Handler for Status Message.
     */
    private ProgressHandler loginMessageHandler = new ProgressHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YLog.info(logTag, "onCreate AppLoginActivity");

		// Singletonを取得
		this.yconnect = YConnectManager.getInstance();
		// The mode is passed to SLoginTask when a silent login starts.
		this.yconnect.loginMode = "suggest";

		setContentView(R.layout.appsso_webview_app_login);

		// Actionを登録
		AuthSession session = this.yconnect.authSession;
		String callbackApp = YConnectManager.getCallbackApp(this);
		String authMethod = this.yconnect.authMethod;
		// Logging the start here pairs with logLoginEnd in finishLogin, which every path reaches.
		LoginTracker.logLoginStart(session, callbackApp, authMethod);

        this.zeroTapSkip = getIntent().getBooleanExtra("zeroTapFailSkip", false);
        this.showLoadingMessage();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		YLog.debug(logTag, "onPostCreate");

        // A pre-check error skips reading the shared data entirely, but the end of the login is
        // still logged.
        if (getIntent().getBooleanExtra("preCheckError", false)) {
            YLog.error(logTag, "pre-check error");
            finishLogin();
            return;
        }

		Intent intent = new Intent(this, GetSharedDataActivity.class);
		// The result comes back through onActivityResult with request 100, and data may be null
		// there.
		startActivityForResult(intent, 100);
	}

	/**
	 * 共有データを読み込み完了した場合の処理
	 * @param intent
	 */
	private void handleAuthIntent(Intent intent) {

        // 共有データを受け取る
        SharedData sharedData = null;
        if (intent != null) {
            sharedData = intent.getParcelableExtra("sharedData");
        }

		this.authUri = getIntent().getStringExtra("authUri");

		// A supplied authUri takes precedence, so no silent login is tried even if a shared token
		// exists.
		if(!StringUtils.isEmpty(this.authUri)) {
			// 認可URIが渡された場合は共有データを引き継いでAuthorizationを実行する。
			YLog.debug(logTag, "request uri" + this.authUri);
			this.handleSharedData(sharedData);
			return;
		}

		// Both the shared token and the shared id must be non-empty, and only the three listed
		// methods use them.
		if(sharedData != null && !StringUtils.isEmpty(sharedData.getSharedIdToken()) && !StringUtils.isEmpty(sharedData.getSharedId())) {
			switch (this.yconnect.authMethod) {
				case "app_onetap":
				case "app_zerotap":
				case "app_promotion": {
					// 共有データが取得できた場合は共有データを使ってサイレントログインを開始する
					String[] blankNonce = new String[]{ "none" };
					// Setting the prompt to none makes startAuthorization choose the silent
					// AuthorizationTask once the silent login succeeds.
					yconnect.setPrompts(blankNonce);
					startSLogin(sharedData.getSharedIdToken(), sharedData.getSharedId());
					return;
				}
				default:
					break;
			}
		}

		// A zero-tap attempt that has no usable shared data and asks to skip failures ends here
		// without showing the webview.
		if ("app_zerotap".equals(this.yconnect.authMethod) && this.zeroTapSkip) {
			YLog.debug(logTag, "zero tap fail skip");
			this.finishLogin();
		} else {
			YLog.debug(logTag, "open Authorization by webview");
			this.handleSharedData(sharedData);
		}
	}

	/**
	 * サイレントログインの実行
	 * @param encCookie
	 * @param iv
	 */
	private void startSLogin(String encCookie, String iv) {
		YLog.info(logTag, "call sLogin.");

		// This activity is the listener, so the outcome arrives in onSLoginSuccess or
		// onSLoginFailed.
		this.sLoginTask = new SLoginTask(encCookie, iv, this.yconnect.loginMode, yconnect.clientId, yconnect.getSLoginParameter(), this.yconnect.authMethod, this);
		this.sLoginTask.start(this);
	}

    @Override
    public void onSLoginSuccess() {
        YLog.info(logTag, "slogin success.");
        this.sLoginTask.release();
        this.startAuthorization();
    }

    @Override
	public void onSLoginFailed(String errorCode) {
		YLog.error(logTag, "slogin failed. errorCode:" + errorCode);
		// サイレントログイン中リソースの解放
        this.sLoginTask.release();

        // A null code, or a numeric code of 11000 or more, fails right away. A lower code, such as
        // 10500, deletes the shared ID token first, and the failure follows in onDeleteTokenDone.
        if (errorCode == null || Integer.parseInt(errorCode) >= 11000) {
            this.onLoginFailed();
        } else {
            // 共有IDトークンを削除する
            startActivityForResult(new Intent(this, DeleteSharedIdTokenActivity.class),
                    200);
        }
	}

    /**
     * 削除処理が完了した際に呼ばれるメソッド
     */
    private void onDeleteTokenDone() {
        // This runs after deletion whatever the result code was.
        onLoginFailed();
    }

    /**
	 * Login失敗時の共通処理
	 */
	private void onLoginFailed() {
		// 失敗時スキップが指定されている場合はログインを終了する
		if (zeroTapSkip) {
			this.finishLogin();
			return;
		}

		// oneTapの場合はログイン失敗時にToast表示
        if ( "app_onetap".equals(yconnect.authMethod) ) {
            // The toast is shown only for one-tap, and only when the attempt was not already ended
            // by the skip flag.
            Toast.makeText(this, "ログインできませんでした",
                    Toast.LENGTH_LONG).show();
        }
		String[] nonce = new String[]{ "recognize" };
		// The prompt is replaced with recognize before authorization. startAuthorization picks its
		// path from whether none is present.
		this.yconnect.setPrompts(nonce);
		this.startAuthorization();
	}

	/**
	 * Authorizationリクエストの開始
	 */
	private void handleSharedData(SharedData sharedData) {
		// sIDを保持
		if(sharedData != null && !StringUtils.isEmpty(sharedData.getSharedId())) {
			// The sid is kept on the manager and written back with the new ID token once the
			// tokens have been published.
			this.yconnect.sid = sharedData.getSharedId();
		}

		this.startAuthorization();
	}

	/**
	 * Authorizationの開始
	 */
	private void startAuthorization() {
		try {
			YLog.info(logTag, "Request authorization.");

			// none値が含まれているかをチェック
			boolean hasNoneValue = yconnect.containsPrompt("none");

			// A none prompt goes through the AuthorizationTask, which reports back through this
			// activity's AuthorizationListener methods. Otherwise the webview is opened, and its
			// result comes back with request 400.
			if (hasNoneValue) {
				// none値指定がある場合：サイレントな Authorization を試行する
				this.authorizationTask = new AuthorizationTask(this);
				this.authorizationTask.request(this, this.authUri);
			} else {
				// Webview表示する
                this.showSyncMessage();
				Intent intent = new Intent(this, AuthorizationWebview.class);
				intent.putExtra("authUri", this.authUri);
				startActivityForResult(intent, 400);
			}


		} catch (Exception e) {
			// Any exception while starting authorization ends the login.
			YLog.error(logTag, "error=" + e.getMessage());
			e.printStackTrace();
			finishLogin();
		}
	}

	@Override
	public void onAuthorizationSuccess(String authorizationCode) {
		YLog.info(logTag, "Authorization success.");
		// A loading message is posted before the token exchange starts.
		if (this.progressFragment == null) {
			this.showLoadingMessage();
		}

		if (this.authorizationTask != null) {
			this.authorizationTask.release();
		}
		this.publishToken(authorizationCode);
	}

	@Override
	public void onAuthorizationFailed(String errorCode) {
		YLog.info(logTag, "Authorization failed.");
		if (this.authorizationTask != null) {
			this.authorizationTask.release();
		}
        // ログインがスキップされた場合
		if ("login_skiped".equals(errorCode)) {
			// Only an explicit skip code marks the session as skipped. A webview failure passes
			// null, so it just finishes.
			if (this.yconnect.authSession != null) {
				this.yconnect.authSession.markSkipped();
			}
		}
		this.finishLogin();
	}

	/**
	 * YJ Token Publish API呼び出し処理
	 * 認可コードを使用してトークンを取得する。
	 */
	private void publishToken(String authorizationCode) {
		YLog.info(logTag, "call PublishToken.");
		// Nonceの読み込み
		String nonce;
		try {
			NonceStore nStore = NonceStore.getInstance();
			// The store is initialised before the nonce is read. Any failure to get the nonce ends
			// the login.
			nStore.init( getApplicationContext() );
			nonce = nStore.loadNonce();
		} catch(Exception e) {
			YLog.error(logTag, "load nonce.");
			this.finishLogin();
			return;
		}

		// 非同期処理の利用には引数を格納する必要があるため、バンドルを定義
		Bundle options = new Bundle();
		// The loader reads its inputs from this bundle.
		options.putString("code", authorizationCode);
		options.putString("nonce", nonce);
		options.putString("clientId", this.yconnect.clientId);
		options.putString("redirectUri", this.yconnect.redirectUri);

		TokenPublishLoader tokenPublishLoader= new TokenPublishLoader(getApplicationContext(), this);
		// Loader id 0 is destroyed in onGetTokenLoaderFinished, so a later initLoader with id 0
		// creates a fresh loader instead of reusing the old one.
		LoaderManager.getInstance(this).initLoader(0, options, tokenPublishLoader);
	}

	@Override
	public void onGetTokenLoaderFinished(Boolean success) {
		YLog.verbose(logTag, "onGetTokenLoaderFinished.");
		LoaderManager.getInstance(this).destroyLoader(0);

		if (!success) {
			YLog.info(logTag, "Token publish faild.");
			this.finishLogin();
			return;
		}

		// 共有データの保存
		SharedData data = new SharedData(this.yconnect.sid, this.yconnect.loadIdToken(), null, null);
		// The saved record holds the sid and the newly loaded ID token. Completion returns through
		// request 300.
		Intent intent = new Intent(this, SaveSharedDataActivity.class);
		intent.putExtra("sharedData", data);
		startActivityForResult(intent, 300);
	}

	/**
	 * 共有データ保存の完了後に呼ばれるメソッド
	 */
	private void onSaveSharedDataDone() {
		this.finishLogin();
	}

	/**
	 * ログインの完了処理
	 */
	private void finishLogin() {

        // ロード画面を閉じる
        this.progressFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress");
        // The fragment is found by tag. dismissAllowingStateLoss lets it close even after the
        // state has been saved.
        if (this.progressFragment != null) {
            this.progressFragment.dismissAllowingStateLoss();
        }

		// Failed attempts also pass through here, but the session is saved and the result reported
		// only when the user is logged in.
		if(YConnectManager.isLoggedIn(this.getApplicationContext())) {
			SsoSessionStore.save(getApplicationContext());
			this.yconnect.notifyLoginResult(this);
		}

        // Actionを登録
        AuthSession session = this.yconnect.authSession;
        String callbackApp = YConnectManager.getCallbackApp(this);
        String authMethod = this.yconnect.authMethod;
        LoginTracker.logLoginEnd(session, callbackApp, authMethod);

        this.finish();
	}

    private void showLoadingMessage() {
        String message;
        if(getIntent().getBooleanExtra("displaySyncMsg", false)) {
            message = "Yahoo! JAPAN ID\nログイン情報の同期中";
        } else {
            message = "読み込み中...";
        }
        // Message 1 carries the text, while the sync message posts code 2 with no text. Both go
        // through the handler, which is tied to the activity's lifecycle.
        loginMessageHandler.sendMessage(loginMessageHandler.obtainMessage(1, message));
    }

    private void showSyncMessage() {
        loginMessageHandler.sendMessage(loginMessageHandler.obtainMessage(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        YLog.verbose(logTag, "onResume");
        // The activity is attached before resume, the handler pauses in onPause, and the activity
        // is detached in onDestroy so the handler drops its reference.
        loginMessageHandler.setActivity(this);
        loginMessageHandler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        YLog.verbose(logTag, "onPause");
        loginMessageHandler.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginMessageHandler.setActivity(null);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		YLog.debug(logTag, "requestCode:" + requestCode + " resultCode:" + resultCode);

		// The result code matters only for request 400. The other steps move on whatever result
		// their activity returned.
		switch(requestCode) {
			case 100:
				// 共有データロード終了
				this.handleAuthIntent(data);
				return;
			case 200:
				// 共有データ削除終了
				this.onDeleteTokenDone();
				return;
			case 400:
				// Authorization終了
				if(data != null && resultCode == Activity.RESULT_OK) {
					// Success needs three things: data present, RESULT_OK, and a non-empty code
					// extra. Anything else is reported as a failure with a null error code.
					String authorizationCode = data.getStringExtra("code");
					if(!StringUtils.isEmpty(authorizationCode)) {
						// 成功と判断
						this.onAuthorizationSuccess(authorizationCode);
						return;
					}
				}
				// エラーと判断
				this.onAuthorizationFailed(null);
				return;
			case 300:
				// 共有データ保存終了
				this.onSaveSharedDataDone();
				return;
			default:
				// Unknown request codes are ignored.
				return;
		}
	}

}
