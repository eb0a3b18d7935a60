/*
 * Shows a page on which the user picks between the deep-link user and the app's current user, then
 * returns that choice to the caller. onCreate builds the HTML with HtmlBuilder from the intent
 * extras and loads it into a WebView with JavaScript enabled. The page reports the choice as a
 * JavaScript alert, "login_src" or "login_dst", and the alias and yid of the chosen side are
 * copied back from the launching intent into a RESULT_OK result. If the HTML cannot be built, the
 * activity ends with RESULT_CANCELED and an empty bundle.
 */
package jp.co.weltalin.yconnect.sso.deeplink;

import html.HtmlBuilder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import jp.co.weltalin.yconnect.data.util.WebViewUtil;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.CustomizeViewInfo;

import jp.co.weltalin.yconnect.core.util.YLog;

import app.statusbar.StatusBarColorizer;

/**
 * SSOログインのユーザ選択ビューを表示するActivity
 *
 */
public class ShowUserSelectViewActivity extends Activity  {

    private static final String TAG = "ShowUserSelectViewActivity";
    private WebView webView;
    private String statusBarColor;

    /**
     * Set by the first recognised alert, so later alerts cannot deliver a second result.
     */
    private boolean loginSelected = false;

    /**
     * 画面起動時の処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarColor = getIntent().getStringExtra("StatusBarColor");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.l);

        Bundle bundle = getIntent().getExtras();

        // カスタマイズ情報のチェック
        CustomizeViewInfo customizeViewInfo = (CustomizeViewInfo) bundle.getSerializable("customViewInfo");
        // Without a customizeViewInfo extra, a default CustomizeViewInfo decides the status-bar
        // style.
        if (customizeViewInfo == null) {
            customizeViewInfo = new CustomizeViewInfo();
            YLog.warning(TAG, "Uncustomized view.");
        }

        // Only the light-status-bar bit is set or cleared; the other visibility flags are kept as
        // they were.
        int uiflags = getWindow().getDecorView().getSystemUiVisibility();
        if (customizeViewInfo.isLightStatusBar()) {
            uiflags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiflags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().getDecorView().setSystemUiVisibility(uiflags);

        // html取得
        try {
            loadHtml(HtmlBuilder.build(getApplicationContext(), bundle));

        } catch (IOException e) {
            // The empty bundle still yields non-null result data, which the caller tells apart
            // from Back.
            finishWithResult(Activity.RESULT_CANCELED, new Bundle());
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // ステータスバ色を設定
        if ((statusBarColor != null) && (!statusBarColor.isEmpty())) {
            StatusBarColorizer colorizer = new StatusBarColorizer(this, statusBarColor);
            colorizer.applyStatusBarColor();
        }

        // WebViewのタイマーを再開する
        if (webView != null) {
            // webView is still null if loadHtml never ran or found no view.
            webView.resumeTimers();
        }
    }

    /**
     * アプリのユーザーが選択された結果を返す
     */
    private void finishWithDstAlias() {

        returnSelectedUser("dst_alias", "alias_dst", "yid_dst");
    }

    /**
     * DeepLinkのユーザーが選択された結果を返す
     */
    private void finishWithSrcAlias() {

        returnSelectedUser("src_alias", "alias_src", "yid_src");
    }

    /**
     * 選択結果を返してActivityを終了する
     */
    private void returnSelectedUser(String id, String aliasKey, String ycidKey) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        // Alias and yid are copied under the same keys they arrived with, e.g. "yid_src" for the
        // deep-link user, so the caller reads them back by those names.
        Intent intent = getIntent();
        if (intent != null) {
            bundle.putString(aliasKey, intent.getStringExtra(aliasKey));
            bundle.putString(ycidKey, intent.getStringExtra(ycidKey));
        }
        finishWithResult(RESULT_OK, bundle);
    }


    /**
     * Activityを終了する
     */
    private void finishWithResult(int result, Bundle bundle) {

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(result, intent);
        finish();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadHtml(String html) {

        WebViewClient webViewClient = new WebViewClient();
        webView = findViewById(R.id.v);

        // WebViewが取れなかった場合は処理を終了
        if (webView == null) {
            YLog.severe(TAG, "webView is null");
            // Finishing without setResult gives the caller RESULT_CANCELED with null data, the
            // same as Back.
            finish();
            return;
        }

        WebViewUtil.setupCookie(webView, true);
        webView.clearCache(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                YLog.info(TAG, "onJsAlert:" + message);
                // Any other message is only confirmed and leaves the page open.
                if (message.equals("login_src")) {
                    if (!loginSelected) {
                        loginSelected = true;
                        finishWithSrcAlias();
                    }

                } else if (message.equals("login_dst")) {
                    if (!loginSelected) {
                        loginSelected = true;
                        finishWithDstAlias();
                    }
                }
                // Confirming and returning true marks the alert as handled, so no dialog is shown.
                result.confirm();
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // WebView一時停止後のリストアの処理
        webView.resumeTimers();

        // The asset base URL lets relative references in the HTML resolve against the app's
        // bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "utf-8", null);
    }
}
