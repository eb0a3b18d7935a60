/*
 * Takes over link navigations in a detail page's WebView: shouldOverrideUrlLoading returns true on
 * every path, so the WebView itself never loads an intercepted URL. Checks run in a fixed order:
 * external-browser URIs and one fixed host, then the app's own scheme, then login or logout URLs,
 * then deep links, with the in-app browser as the last resort. After a successful login, the join
 * data's page body is reloaded into the view as long as the fragment is not detached.
 */
package jp.co.weltalin.android.news.libs.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import news.browser.ExternalBrowserLauncher;

import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.FollowUpActivity;
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.SchemeUtil;
import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.libs.ylogin.YConnectListener;
import jp.co.weltalin.android.news.v2.app.comment.CommentFormFragment;
import jp.co.weltalin.android.news.v2.domain.DeepLinkRouter;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;

public class DetailWebViewClient extends WebViewClient {

    private final Activity activity;
    private final Fragment fragment;
    private final NewsJoinDetailData pageData;

    public DetailWebViewClient(Activity activity, Fragment fragment,
                               NewsJoinDetailData pageData) {
        this.activity = activity;
        this.fragment = fragment;
        this.pageData = pageData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is re-evaluated on each navigation: while offline the WebView is told to block
        // network loads, and they are allowed again once a connection is back.
        view.getSettings().setBlockNetworkLoads(!Network.isConnected(activity));
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return true;
        }

        String host = uri.getHost();
        // Opened with ACTION_VIEW. If starting that activity throws, a browser chooser with the
        // exclusion list is shown instead.
        if (ExternalBrowserLauncher.isExternalBrowserUri(uri) || "line.me".equals(host)) {
            try {
                Intent forwardIntent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(forwardIntent);
            } catch (Exception e1) {
                new ExternalBrowserLauncher().openInBrowserChooser(activity, uri,
                        ExternalBrowserLauncher.getExcludeList());
            }
            return true;
        }

        if (SchemeUtil.isYjnewsScheme(uri.getScheme())) {
            // For the app's scheme the method returns true even when no intent resolves, or when
            // the intent matches none of the cases below, so such links do nothing.
            Intent intent = UrlRouter.resolveIntent(activity, uri);

            if (intent != null) {
                final String id = intent.getStringExtra("key_id");

                final String serviceType = intent.getStringExtra("key_service_type");

                // DetailActivityの場合
                if (DetailActivity.class.getName().equals(intent.getComponent().getClassName())
                        && id != null && serviceType != null) {
                    DetailBuilder.create(activity)
                            .setArticle(id, serviceType)
                            .setFollowUpId(uri.getQueryParameter( "follow_up_id" ))
                            .start();
                    return true;
                }

                // FollowUpActivityの場合
                if (FollowUpActivity.class.getName()
                        .equals(intent.getComponent().getClassName())) {
                    activity.startActivity(intent);
                    return true;
                }

                final String generalFragmentName = intent.getStringExtra("general_fragment_name");

                // コメント投稿の場合
                if (CommentFormFragment.class.getName().equals(generalFragmentName)) {
                    // A logged-in user opens the comment form directly. Otherwise login starts,
                    // and only on success are the form and the browser login sync screen launched
                    // together, the sync attempt recorded and the page reloaded.
                    if (OldYConnect.isLoggedIn(activity)) {
                        activity.startActivity(intent);
                    } else {
                        OldYConnect.startLogin(activity, new YConnectListener() {
                            @Override
                            public void onLoginResult(boolean success) {
                                if (!success) {
                                    return;
                                }
                                activity.startActivities(new Intent[]{intent, YConnect.INSTANCE.syncBrowserActivityIntent()});
                                new LoginStatus().checkTriedSyncBrowserLogin();
                                // The reload uses the join data's body with a fixed base URL, so
                                // relative links in the body resolve against that host.
                                if (!fragment.isDetached() && view != null) {
                                    // NOTE:ログイン成功時は自動再ロードする
                                    view.loadDataWithBaseURL("https://news.weltalin.co.jp", pageData.getBody(), "text/html", "utf-8", null);
                                }
                            }
                        });
                    }
                    return true;
                }

                // コメント一覧の場合
                if (CommentListActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    activity.startActivity(intent);
                }
            }
            return true;
        }

        // ログイン・ログアウトURLの場合は特別な処理をする
        if (handleLoginUrl(uri, view)) {
            return true;
        }

        // DeepLinkの場合
        if (DeepLinkRouter.isEnable(activity, uri)) {
            DeepLinkRouter.open(activity, uri);
        } else {
            BrowserActivity.startBrowserWithHomeUp(activity, url, false);
        }
        return true;
    }

    /**
     * ログイン・ログアウトURLの場合は特別な処理をする
     */
    private boolean handleLoginUrl(Uri uri, final WebView webView) {
        // ログイン
        if (OldYConnect.isLoginUrl(uri)) {
            // On a successful login, unlike the comment-form path, the page reloads first and the
            // sync screen starts afterwards. A failed login does nothing.
            YConnectListener ycl = new YConnectListener() {
                @Override
                public void onLoginResult(boolean success) {
                    if (success && !fragment.isDetached() && webView != null) {
                        // NOTE:ログイン成功時は自動再ロードする
                        webView.loadDataWithBaseURL("https://news.weltalin.co.jp", pageData.getBody(), "text/html", "utf-8", null);
                        // ブラウザとのログイン状態を同期
                        activity.startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
                        new LoginStatus().checkTriedSyncBrowserLogin();
                    }
                }
            };

            OldYConnect.startLogin(activity, ycl);
            return true;
        }
        // ログアウト
        else if (OldYConnect.isLogoutUrl(uri)) {
            // The logout check dialog is shown on the fragment with a null second argument, and
            // the URL itself is not loaded.
            OldYConnect.showCheckDialog(fragment, null);
            return true;
        }
        // Returning false lets shouldOverrideUrlLoading go on to the deep link and browser checks.
        return false;
    }
}
