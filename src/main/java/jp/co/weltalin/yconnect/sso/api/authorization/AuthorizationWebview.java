/*
 * Shows the authorization page in a WebView. It loads the "authUri" extra, or, when that is empty,
 * re-initialises the shared YConnectManager with its current client id and redirect URI and builds
 * the authorization URI from it. AuthorizationWebViewClient and AuthorizationWebChromeClient
 * receive this activity, which exposes showNetworkError, sendStartMessage and sendStopMessage to
 * them. ProgressHandler is attached in onResume, paused in onPause and detached in onDestroy.
 * resolveAuthorizationUrl parses a redirect URL against the stored nonce and returns the resulting
 * access token.
 */
package jp.co.weltalin.yconnect.sso.api.authorization;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.api.ApiClientException;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.data.NonceStore;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.ProgressHandler;

@SuppressLint("SetJavaScriptEnabled")
public class AuthorizationWebview extends FragmentActivity {


	final static String TAG = AuthorizationWebview.class.getSimpleName();

	private WebView webView;

	private ProgressHandler handler = new ProgressHandler();
		
	boolean loadFailed;
	
    YConnectManager authManager;
    
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.appsso_webview_authorization );

		
		authManager = YConnectManager.getInstance();
		loadFailed = false;
		
		Intent args = getIntent();
		
		String uri = args.getStringExtra( "authUri" );
		// A null or empty extra triggers building the URI here. If that fails, the activity
		// finishes before any view setup, leaving webView null, which onDestroy allows for.
		if (StringUtils.isEmpty(uri)) {
			
			try {

				authManager.init(
						authManager.clientId,
						authManager.redirectUri,
		                this.getApplicationContext()
				);
				uri = authManager.generateAuthorizationUri().toString();

			} catch (ApiClientException ce) {

				// API errors are logged only by their error code, and the activity closes without
				// setting a result.
				YLog.i(TAG, "handleError errorCode:" + ce.getErrorCode());
				this.finish();
				return;

			} catch (Exception t) {

				YLog.e(TAG, "error:" + t.getMessage());
				t.printStackTrace();
				this.finish();
				return;

			}
		
		}

		YLog.i(TAG, "Authorization uri:" + uri);

		webView = findViewById( R.id.appsso_webview_authorization );
		// WebView timers are shared by the whole process, so they are resumed here in case another
		// WebView paused them.
		webView.resumeTimers();
		webView.requestFocus( View.FOCUS_DOWN );

		webView.getSettings().setUseWideViewPort(false);
		webView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebViewClient( new AuthorizationWebViewClient( this ) );
		webView.setWebChromeClient(new AuthorizationWebChromeClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		// The cache is cleared before the first load, so a previously cached page is not reused.
		webView.clearCache(true);
		webView.requestFocus( View.FOCUS_DOWN );
		webView.getSettings().setUseWideViewPort(false);

		webView.loadUrl(uri);

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ) {
			// API 11〜16 では検索ボックスのJavaScriptインターフェースを削除する
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

	}

	/**
	 * Hides the WebView and shows the network error view. The back link's listener is given this
	 * activity.
	 */
	final void showNetworkError() {
		View errorView = findViewById(R.id.appsso_webview_network_error);
		TextView backLink = findViewById(R.id.appsso_webview_back_link);
		backLink.setOnClickListener(new BackLinkClickListener(this));
		webView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Initialises NonceStore with the application context and reads its nonce. authManager then
	 * parses the redirect URL against its redirect URI and that nonce, and the method returns the
	 * access token authManager holds afterwards. Parse failures surface as the declared
	 * exceptions.
	 */
	private String resolveAuthorizationUrl( String url )
		throws UnsupportedEncodingException, NoSuchAlgorithmException, ApiClientException {
		
		NonceStore ns = NonceStore.getInstance();
		ns.init( this.getApplicationContext() );
		
		String nonceStr = ns.getNonce();
		
		authManager.parseAuthorizationResponse(
				Uri.parse(url),
				authManager.redirectUri,
                nonceStr
		);
		return authManager.getAccessToken();
	}

	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) { 

		boolean result = false;

		switch (keyCode) 
		{ 
		case KeyEvent.KEYCODE_BACK: 
			// With page history, Back closes the activity if the error view is showing and
			// otherwise steps back a page. This case has no break outside the if, so without
			// history it falls through to default.
			if(webView.canGoBack() == true) 
			{
				if (findViewById(R.id.appsso_webview_network_error).getVisibility() == View.VISIBLE) {
					finish();
				} else {
					webView.goBack();
				}
				result = true; 
				break; 
			} 
			// 戻れない場合は既定の処理に任せる
		default: 
			result = super.onKeyUp(keyCode, event);
		}
		return result; 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The WebView is detached from its parent before it is stopped and destroyed. The null
		// checks cover an onCreate that finished before webView was set.
		ViewGroup viewGroup = webView != null ? (ViewGroup)webView.getParent() : null;
		if (viewGroup != null) viewGroup.removeView(webView);

		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.destroy();

			webView = null;
		}

		// Clearing the activity reference keeps the handler from pointing at a destroyed activity.
		handler.setActivity(null);
	}


	final void sendStartMessage() {
		// Messages only go through the handler, which gets this activity in onResume.
		handler.sendMessage(handler.obtainMessage(1));
	}

	final void sendStopMessage() {
		handler.sendMessage(handler.obtainMessage(2));
	}


	@Override
	public void onResume() {
		super.onResume();
		YLog.v(TAG, "onResume");
		// The activity is set again on every resume, because onDestroy clears it.
		handler.setActivity(this);
		handler.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		YLog.v(TAG, "onPause");
		handler.pause();
	}


}
