/*
 * Implements a WebView for ad pages. The constructor turns on JavaScript and wide-viewport
 * fitting, turns off forced dark mode on API 29 and above, and accepts third-party cookies.
 * loadAdUrl rewrites market links to web URLs before loading them. handleUrlOverride takes the
 * hosting activity and a URL and sorts the URL by kind: login links open a dialog; network URLs go
 * back to the WebView; intent URLs launch another app or use their fallbacks; market links are
 * rewritten. It returns false only for a network URL that is not a login link, telling the caller
 * to let WebView load it. Every other path returns true.
 */
package ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.net.URISyntaxException;

import melbevia.util.YahooUrls;
import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.IntentUrlUtils;
import jp.co.weltalin.android.videoads.util.MarketUrlUtils;

/**
 * The lint warning is suppressed because the constructor enables JavaScript.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);

        getSettings().setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport lets pages that declare a viewport size to
        // it and zoom out to fit the screen width.
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        // Web ページの強制ダークモードの解除（API 29 以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        // 埋め込みコンテンツのCookie利用を許可
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }
    /**
     * Only market-scheme URLs are rewritten; any other string, including a non-network one, is
     * passed to loadUrl unchanged.
     */
    public void loadAdUrl(String url) {
        if(MarketUrlUtils.isMarketUrl(url)) {
            url = MarketUrlUtils.toWebUrl(url);
        }

        loadUrl(url);
    }

    /**
     * The login check runs first, so a login URL opens the dialog even when it is a plain http(s)
     * link.
     */
    public boolean handleUrlOverride(FragmentActivity activity, String url) {
        if (YahooUrls.isLoginUrl(url)) {
            // ログイン関連の URL は WebView で開かずにダイアログを表示する
            DialogFragment dialog = new ExternalLinkDialog();
            // The fragment tag comes from a string resource.
            dialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.f));
            return true;
        }
        if (URLUtil.isNetworkUrl(url)) {
            // 通常の http(s):// なリンクは普通に WebView でロードするだけ。
            return false;
        } else if (IntentUrlUtils.isIntentUrl(url)) {
            // Intent URL なので Intent に組み替えてアプリを開く（もし開けないなら fallback URL を WebView に取り込む
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                // An intent URL that cannot be parsed is consumed, so WebView never tries to load
                // it.
                return true;
            }
            // Adding BROWSABLE and clearing the component and selector mean only browsable
            // activities matched by action and data can be chosen, never a class named inside the
            // URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            // その Intent を解決できるアプリがあれば起動
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // setFlags replaces any flags parsed from the URI with just NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return true;
            }

            // Intent に browser_fallback_url が設定されていたら、それに従う
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            // Fallbacks are tried in order: a network URL loads here, a market URL is rewritten,
            // and any other scheme goes to an external viewer; if none resolves, the package check
            // below runs.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                if (URLUtil.isNetworkUrl(fallbackUrl)) {
                    loadUrl(fallbackUrl);
                    return true;
                } else if (MarketUrlUtils.isMarketUrl(fallbackUrl)) {
                    loadAdUrl(fallbackUrl);
                    return true;
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(browserIntent);
                    return true;
                }
            }

            // Package が指定されていたら Package のストア URL を直接開いてみる
            String packageName = intent.getPackage();
            if (!TextUtils.isEmpty(packageName)) {
                // For example, package com.example.app loads the store web page with
                // id=com.example.app.
                loadUrl("https://play.google.com/store/apps/details?id=" + packageName);
                return true;
            }
        } else if (MarketUrlUtils.isMarketUrl(url)) {
            // market:// な URL は https:// に書き換えてロードする
            loadAdUrl(url);
            return true;
        }

        // 最終手段: なにもしない
        return true;
    }
}
