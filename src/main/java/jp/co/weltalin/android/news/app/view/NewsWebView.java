/*
 * WebView that calls loadListener once, when a repaint first finds page content with a non-zero
 * height. Every constructor first passes the context through ensureConfigurationContext and then
 * allows third-party cookies for this view.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import news.ui.ext.ContextKt;

/**
 * 欲しい時「だけ」リスナ呼び出しするためのWebView
 */
public class NewsWebView extends WebView {

    /**
     * 読み込み完了時に呼び出しされるリスナ.
     */
    public interface OnPageLoadedListener {
        /**
         * ページ読み込み完了したタイミングでコールされる.
         */
        void onLoaded();
    }

    private Boolean loaded = false;
    @Nullable
    public OnPageLoadedListener loadListener = null;

    public NewsWebView(Context context) {
        super(ContextKt.ensureConfigurationContext(context));
        setupCookies();
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(ContextKt.ensureConfigurationContext(context), attrs, defStyle);
        setupCookies();
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(ContextKt.ensureConfigurationContext(context), attrs);
        setupCookies();
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // 初回コールのみ呼び出す.
        if(null != loadListener && getContentHeight() > 0 && !loaded) {
            // loaded is never reset, so later page loads in the same view do not call the listener
            // again.
            loadListener.onLoaded();
            loaded = true;
        }
    }

    private void setupCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are allowed only for this WebView, not for the whole app.
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }
}
