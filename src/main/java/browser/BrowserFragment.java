/*
 * Hosts a WebView inside a Fragment owned by BrowserActivity, either loading a start URL or
 * attaching to a new-window Message passed in through newInstance arguments. A WebViewClient
 * routes each navigation: login and logout URLs go to OldYConnect flows with their target kept in
 * pendingUrl, comment URLs open app screens, non-HTTP and intent: URLs open other apps or a store
 * search, and other links are reloaded in the WebView with BrowserConfig headers. A
 * WebChromeClient drives the progress bar, full-screen video in the video_view container, child
 * windows pushed as new BrowserFragments on the back stack, and image file choosing. WebView state
 * is saved to the activity under the fragment tag in onPause and restored in onActivityCreated,
 * which needs the views that onCreateView has already looked up.
 */
package browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.net.URISyntaxException;
import java.util.Map;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment;
import jp.co.weltalin.android.news.config.BrowserConfig;
import jp.co.weltalin.android.news.libs.action.ActivityEventListener;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.FileUtil;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.SchemeUtil;
import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.libs.ylogin.YConnectListener;
import jp.co.weltalin.android.news.v2.app.comment.CommentFormFragment;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;

/**
 * ブラウザ表示用のFragment
 */
public class BrowserFragment extends Fragment implements Toolbar.OnMenuItemClickListener, ActivityEventListener{

    /**
     * Start URL from the arguments; shouldOverrideUrlLoading also compares against it so that the
     * start URL is routed even before the first page finishes.
     */
    private String url;
    /**
     * WebSettings cache mode from the arguments, -1 when absent, handed to
     * BrowserConfig.configureWebView.
     */
    private int cacheMode;
    /**
     * Resource path of a script run after every page finish; its text is used as a format string
     * whose %s receives the "versionName.versionCode" string.
     */
    private String jsPath;
    /**
     * Message from a parent WebView's onCreateWindow; onActivityCreated gives its WebViewTransport
     * this fragment's WebView, and the reference is dropped in onDestroyView.
     */
    private Message resultMessage;

    /**
     * Pixels per percent of progress, set once after the first layout as root width / 100; a 1080
     * px root gives 10, so 45% progress draws a 450 px bar.
     */
    private int progressScale;
    private WebView webView;
    private View progressBar;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * True when the start URL is a file URL, in which case onProgressChanged ignores all progress.
     */
    private boolean hideProgress;
    private Toolbar toolbar;

    /**
     * Stays false until the first onPageFinished; until then shouldOverrideUrlLoading lets the
     * WebView handle most loads itself.
     */
    private boolean pageLoaded = false;
    /**
     * The ".done" query parameter of a login or logout URL, loaded or rechecked once login
     * finishes; set back to null when consumed or when login fails.
     */
    private String pendingUrl = null;
    /**
     * Callback from onShowFileChooser waiting for the request-101 result; a pending one is
     * answered with null before being replaced, and onActivityResult answers and clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * ページの遷移状況を監視
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // History may have changed, so the prev/next menu items are re-enabled from canGoBack
            // and canGoForward.
            updateNavigationButtons();

            if (null != toolbar) {
                String viewTitle = view.getTitle();
                String viewUrl = view.getUrl();
                if (!TextUtils.isEmpty(viewTitle)) {
                    toolbar.setTitle(viewTitle);
                }
                // File URLs are kept out of the subtitle; the title is only replaced when the page
                // has one.
                if (!TextUtils.isEmpty(viewUrl) && !BrowserConfig.isFileUrl(viewUrl)) {
                    toolbar.setSubtitle(viewUrl);
                }
            }

            if (null != webView && !TextUtils.isEmpty(jsPath)) {
                // The script is read again on every finished page; when reading yields null, no
                // script runs.
                String js = FileUtil.readResourceAsString(jsPath);
                if (null != js) {
                    // With version name "3.2" and version code 45 this builds "3.2.45", which
                    // replaces the script's %s.
                    String version = String.format("%s.%s",
                            AppUtil.getVersionName(), AppUtil.getVersionCode());
                    webView.evaluateJavascript(String.format(js, version), null);
                }
            }
            // Set only after the first page completes, so later link taps go through the full
            // routing below.
            pageLoaded = true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            updateNavigationButtons();
            // Each start shows the loading title and the URL as subtitle; for file URLs the
            // subtitle is cleared and the progress bar stays hidden.
            boolean isFileUrl = BrowserConfig.isFileUrl(url);
            toolbar.setTitle(R.string.msg_loading);
            toolbar.setSubtitle(isFileUrl ? null : url);
            if (!isFileUrl) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NewsLog.logDebug(getClass().getSimpleName(), "shouldOverrideUrlLoading : " + url);

            // Before the first page finishes, any URL that is neither the start URL nor a "market"
            // link returns false so the WebView loads it itself, as with redirects during the
            // first load.
            if (!pageLoaded && !url.equals(BrowserFragment.this.url) && !url.startsWith("market")) {
                return false;
            }
            final Activity activity = BrowserFragment.this.getActivity();
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            final String host = uri.getHost();

            // Login state is read once; the order matters: logged out plus login URL starts login
            // keeping the .done target, logged in plus logout URL shows the check dialog, and
            // logged in plus login URL starts SSO login.
            final boolean isLoggedIn = OldYConnect.isLoggedIn(activity);
            if (!isLoggedIn && OldYConnect.isLoginUrl(uri)) {
                pendingUrl = uri.getQueryParameter(".done");
                OldYConnect.startLogin(activity, loginListener);
                return true;
            } else if (isLoggedIn && OldYConnect.isLogoutUrl(uri)) {
                pendingUrl = uri.getQueryParameter(".done");
                OldYConnect.showCheckDialog(BrowserFragment.this, "launcher_browser");
                return true;
            } else if (isLoggedIn && OldYConnect.isLoginUrl(uri)) {
                OldYConnect.startSsoLogin(activity);
                return true;
            } else if (isCommentUri(uri)) {
                final Intent intent = UrlRouter.resolveIntent(BrowserFragment.this.getActivity(), uri);
                // When the comment form needs login, the sync intent and the comment intent are
                // started together only after a successful login, with the comment screen last so
                // it ends up on top.
                if (isCommentLoginRequired(intent)) {
                    OldYConnect.startLogin(BrowserFragment.this.getActivity(), new YConnectListener() {
                        @Override
                        public void onLoginResult(boolean success) {
                            if (success) {
                                Intent[] intents = new Intent[]{YConnect.INSTANCE.syncBrowserActivityIntent(), intent};
                                BrowserFragment.this.getActivity().startActivities(intents);
                                new LoginStatus().checkTriedSyncBrowserLogin();
                            }
                        }
                    });
                } else {
                    BrowserFragment.this.getActivity().startActivity(intent);
                }
                return true;
            } else if (!SchemeUtil.isHttpScheme(scheme) || "play.google.com".equals(host)) {
                // Try to handle intent scheme.
                if (!"intent".equals(scheme)) {
                    // Plain schemes such as tel: or market: become ACTION_VIEW; when nothing
                    // resolves the URL is only logged, and true still keeps the WebView from
                    // loading it.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (AppUtil.isIntentResolvable(activity, intent)) {
                        BrowserFragment.this.getActivity().startActivity(intent);
                    } else {
                        NewsLog.logInfo(getClass().getSimpleName(),
                                "No application corresponding to Intent : [" + url + "]");
                    }
                    return true;
                } else {
                    Intent intent;
                    try {
                        // intent: URLs are parsed with URI_INTENT_SCHEME; a parse failure is
                        // logged and the navigation dropped by returning true.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        NewsLog.logError(getClass().getSimpleName(),
                                "Bad URI:" + url + "\n" + e.getMessage());
                        // Bad URI. Ignore
                        return true;
                    }

                    // BROWSABLE is added and component and selector are cleared, so the parsed URL
                    // reaches only activities matched through their intent filters rather than a
                    // named target.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    if (AppUtil.isIntentResolvable(activity, intent)) {
                        activity.startActivity(intent);
                        return true;
                    }

                    // No handler was found; with a package name a store search for it is opened,
                    // and without one the code falls through to loading the URL in the WebView.
                    String packageName = intent.getPackage();
                    if (!TextUtils.isEmpty(packageName)) {
                        // ストア検索
                        Uri marketUri = Uri.parse("market://search?q=pname:" + packageName);
                        intent = new Intent(Intent.ACTION_VIEW, marketUri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        if (AppUtil.isIntentResolvable(activity, intent)) {
                            startActivity(intent);
                        } else {
                            NewsLog.logInfo(getClass().getSimpleName(),
                                    "No application corresponding to Intent : [" + url + "]");
                        }
                        return true;
                    }
                }
            }
            // Load requested URL in WebView.
            webView.loadUrl(url, BrowserConfig.getHeaders(url));
            // HTTP links end here and are loaded with BrowserConfig headers; returning true stops
            // the WebView from also loading the original request itself.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only logged; no error UI is shown.
            NewsLog.logError(getClass().getSimpleName(),
                    "Error:Code " + errorCode + "\nDesc:" + description + "\nurl:" + failingUrl);
        }
    };

    /**
     * ページ読み込み状況
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        @Nullable
        public Bitmap getDefaultVideoPoster() {
            // When the WebView has no default poster, a 1×1 ARGB_8888 bitmap is returned instead
            // of null.
            if (null == super.getDefaultVideoPoster()) {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, final Message resultMsg) {

            FragmentManager manager = getFragmentManager();
            if (null != manager) {
                // The hit test tells what was tapped; phone and email links open the dialer or
                // mail app and return false, so no window is created.
                WebView.HitTestResult result = view.getHitTestResult();
                int type = result.getType();
                String extra = result.getExtra();
                // create new browser for target="_blank"
                if (WebView.HitTestResult.PHONE_TYPE == type) {
                    String url = "tel:" + extra;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return false;
                } else if (WebView.HitTestResult.EMAIL_TYPE == type) {
                    String url = "mailto:" + extra;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return false;
                }
                // The tag comes from the back stack depth, e.g. two entries give
                // "browser_stack_2", and it also keys this fragment's saved WebView state in
                // BrowserActivity.
                String tag =  "browser_stack_" + manager.getBackStackEntryCount();
                // The child gets no URL, only resultMsg, so its onActivityCreated hands its
                // WebView back to this parent through the transport.
                BrowserFragment fragment = BrowserFragment.newInstance(null, resultMsg, WebSettings.LOAD_DEFAULT, null);
                FragmentTransaction trx = manager.beginTransaction();
                trx.replace(R.id.layout_web, fragment, tag);
                trx.addToBackStack(tag);
                trx.commitAllowingStateLoss();
            }
            // True is returned even when no FragmentManager is available and no child fragment was
            // added.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (hideProgress) return;

            // At 100 the bar is hidden; otherwise its width becomes progress × progressScale,
            // which stays 0 until the first layout has set the scale.
            if (100 == newProgress) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.getLayoutParams().width = (newProgress * progressScale);
                progressBar.requestLayout();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The callback is stored before the null checks so hideCustomView can later notify it.
            customViewCallback = callback;

            View root = getView();
            Activity activity = getActivity();
            if (null == view || null == root || null == activity) {
                return;
            }

            // The WebView is hidden, the video view goes into video_view, the window turns full
            // screen and orientation is unlocked; hideCustomView undoes these steps.
            webView.setVisibility(View.GONE);

            FrameLayout layout = root.findViewById(R.id.video_view);
            layout.addView(view);
            layout.setVisibility(View.VISIBLE);

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still waiting from an earlier chooser is answered with null before the
            // new one is kept.
            if (BrowserFragment.this.filePathCallback != null) {
                BrowserFragment.this.filePathCallback.onReceiveValue(null);
            }
            BrowserFragment.this.filePathCallback = filePathCallback;

            final Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, wrapped in a system chooser; the pick comes back in
            // onActivityResult with request code 101.
            contentSelectionIntent.setType("image/*");

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "アプリを選択");

            startActivityForResult(chooserIntent, 101);
            // True tells the WebView the chooser is being handled and the callback will be
            // answered later.
            return true;
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    };

    /**
     * ダウンロード
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved: the raw URL is embedded unencoded in a document-viewer URL
            // opened by another app, and if starting that activity throws, the viewer is loaded in
            // this WebView.
            final String viewUrl = String.format("https://docs.google.com/viewer?url=%s", url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(viewUrl));
                startActivity(intent);
            } catch (Exception e) {
                if (null != webView) {
                    webView.loadUrl(viewUrl);
                }
            }
        }
    };

    /**
     * アカウントの認証状態監視
     */
    private final YConnectListener loginListener = new YConnectListener() {
        @Override
        public void onLoginResult(boolean success) {
            // ログイン失敗(キャンセル)の場合は、保留中のURLを破棄して終了する
            if (null == BrowserFragment.this.getActivity() || null == webView || !success) {
                pendingUrl = null;
                return;
            }
            // ログインが完了したらリクエストを行う
            if (TextUtils.isEmpty(pendingUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(pendingUrl, BrowserConfig.getHeaders(pendingUrl));
                pendingUrl = null;
            }

            startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
            new LoginStatus().checkTriedSyncBrowserLogin();
        }
    };

    public static BrowserFragment newInstance(String url, Message resultMsg, int cacheMode, @Nullable String path) {
        // Either a URL or a Message is required; with neither, null is returned, so callers must
        // handle a null fragment.
        if (TextUtils.isEmpty(url) && null == resultMsg) {
            NewsLog.logError(BrowserFragment.class.getSimpleName(), "BrowserFragment Error! URL or Message is required.");
            return null;
        }
        BrowserFragment fragment = new BrowserFragment();

        Bundle args = new Bundle();
        // These keys are read back in onCreate.
        args.putString("key_url", url );
        args.putParcelable("key_message", resultMsg);
        args.putInt("key_cache", cacheMode);
        args.putString("key_jspath", path);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_browser, container, false);
        webView = root.findViewById(R.id.browser_web_view);
        toolbar = root.findViewById(R.id.web_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.inflateMenu(R.menu.menu_browser);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button first leaves full-screen video and only otherwise finishes
                // the activity.
                if (hasCustomView()) {
                    hideCustomView();
                    return;
                }

                FragmentActivity activity = getActivity();
                if (null != activity) {
                    activity.finish();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(this);
        progressBar = root.findViewById(R.id.web_progress_bar);
        // The listener removes itself on its first call, so progressScale is computed once from
        // the measured root width.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                progressScale = root.getWidth() / 100;
            }
        });
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.url = args.getString("key_url");
        resultMessage = (Message) args.getParcelable("key_message");
        cacheMode = getArguments().getInt("key_cache", -1);
        jsPath = args.getString("key_jspath");

        hideProgress = BrowserConfig.isFileUrl(url);
        // The Message is removed from the arguments once the field holds it, so the arguments no
        // longer keep it.
        args.remove("key_message");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be BrowserActivity, which stores WebView state per
        // fragment tag.
        BrowserActivity activity = (BrowserActivity) getActivity();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);


        BrowserConfig.configureWebView(getActivity(), webView, cacheMode);

        // Priority: saved state when returning to this fragment, then the new-window Message, then
        // the start URL; anything else is only logged.
        Bundle state = activity.getState(getTag());
        if (null != state) {
            webView.restoreState(state);
        } else if (null != resultMessage) {
            ((WebView.WebViewTransport) resultMessage.obj).setWebView(webView);
            // Sending the message after the transport has this WebView completes the parent's
            // window creation.
            resultMessage.sendToTarget();
        } else if (!TextUtils.isEmpty(url)) {
            loadUrlOnUiThread(url, BrowserConfig.getHeaders(url));
        } else {
            NewsLog.logError(getClass().getSimpleName(), "Unknown Error! This pattern does not assume. Please confirm it.");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateNavigationButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Full-screen video is closed before the WebView state is saved.
        hideCustomView();

        Bundle bundle = new Bundle();
        // State is saved on every pause under this fragment's tag and read back in
        // onActivityCreated.
        webView.saveState(bundle);
        ((BrowserActivity)getActivity()).putState(getTag(), bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resultMessage = null;
    }

    @Override
    public void onDestroy() {
        // The saved state is dropped so a later fragment reusing this tag does not restore it.
        BrowserActivity activity = (BrowserActivity) getActivity();
        if (null != activity) {
            activity.removeState(getTag());
        }
        if (null != webView) {
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();

            // The clients are detached after the data is cleared and before destroy, so the
            // WebView no longer calls into this fragment.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Toolbar menu taps share the options-menu handler.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // With no WebView every item counts as handled.
        if (null == webView) {
            return true;
        }

        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.action_web_refresh:
                webView.reload();
                return true;
            case R.id.action_web_next:
                webView.goForward();
                return true;
            case R.id.action_web_prev:
                webView.goBack();
                return true;
            case R.id.action_web_share:
                String url = webView.getUrl();
                String title = webView.getTitle();

                // Sharing needs both URL and title; otherwise a toast is shown and the item still
                // counts as handled.
                if (null == url || null == title) {
                    Toast.makeText(getActivity(), R.string.msg_could_not_share, Toast.LENGTH_SHORT).show();
                    return true;
                }

                ShareDialogFragment.ShareData data = new ShareDialogFragment.ShareData();
                data.setTemplate(R.string.share_news_template)
                        .setTitle(title)
                        .setUrl(url);
                ShareDialogFragment.showShareDialog(getChildFragmentManager(), data);
                return true;
            case android.R.id.home:
                break;
        }
        return true;
    }

    private void updateNavigationButtons() {
        if (null == getActivity() || null == toolbar) {
            return;
        }

        // The menu is inflated in onCreateView; prev and next are enabled from the WebView's
        // history.
        Menu menu = toolbar.getMenu();
        if (null == menu) {
            return;
        }
        MenuItem prevItem = menu.findItem(R.id.action_web_prev);
        prevItem.setEnabled(webView.canGoBack());
        MenuItem nextItem = menu.findItem(R.id.action_web_next);
        nextItem.setEnabled(webView.canGoForward());
    }

    private void hideCustomView() {
        Activity activity = getActivity();
        // Orientation is reapplied even when no custom view is showing.
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.applyOrientation();
        }

        View root = getView();
        if (null == root || null == activity) {
            return;
        }

        FrameLayout layout = root.findViewById(R.id.video_view);
        // An empty video container means no custom view is showing; hasCustomView uses the same
        // test.
        if (0 == layout.getChildCount()) {
            return;
        }

        // Any exception is logged, and the callback is cleared either way.
        try {
            webView.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            layout.setVisibility(View.GONE);

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            customViewCallback.onCustomViewHidden();
        } catch (Exception e) {
            NewsLog.logException(e);
        }
        customViewCallback = null;
    }

    private boolean isCommentUri(Uri uri) {
        Intent intent = UrlRouter.resolveIntent(getActivity(), uri);
        if (null == intent) {
            return false;
        }
        String fragmentName = intent.getStringExtra("general_fragment_name");
        // The URI counts as a comment URI when the router targets CommentListActivity or names
        // CommentFormFragment in the "general_fragment_name" extra.
        return CommentListActivity.class.getName().equals(intent.getComponent().getClassName()) ||
               CommentFormFragment.class.getName().equals(fragmentName);
    }

    private boolean hasCustomView() {
        View layout = getView();
        if (null == layout || null == getActivity()) {
            return false;
        }
        FrameLayout frameLayout = layout.findViewById(R.id.video_view);
        return 0 != frameLayout.getChildCount();
    }

    /**
     * UIスレッド上でWebViewのloadUrlを実行する。
     * @param url 読み込みたいURL
     * @param headerFields 指定したいHTTPヘッダ
     */
    private void loadUrlOnUiThread(final String url, final Map<String, String> headerFields) {
        final Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The load is posted to the UI thread; null headers use the single-argument loadUrl.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != headerFields) {
                    webView.loadUrl(url, headerFields);
                } else {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * ログインが必須なコメント関連Activityか否か判定する
     */
    private boolean isCommentLoginRequired(Intent intent) {
        String fragmentName = intent.getStringExtra("general_fragment_name");
        // Login is needed only for the comment form, and only while logged out.
        return CommentFormFragment.class.getName().equals(fragmentName)
               && !OldYConnect.isLoggedIn(getContext());
    }

    @Override
    public boolean isLoggedIn() {
        // Returns false regardless of state.
        return false;
    }

    @Override
    public boolean isActivityVisible() {
        // Back handling: closes video first, then steps back in history; false leaves the step to
        // the caller.
        if (hasCustomView()) {
            hideCustomView();
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        FragmentActivity activity = getActivity();

        // For request 300, an empty pending target reloads; a pending login URL while logged out
        // restarts login with its .done target; any other target is dropped.
        if (300 == requestCode && null != webView && null != activity) {

            if (TextUtils.isEmpty(pendingUrl)) {
                webView.reload();
            } else {
                Uri pendingUri = Uri.parse(pendingUrl);
                if (OldYConnect.isLoginUrl(pendingUri) && !OldYConnect.isLoggedIn(activity)) {
                    pendingUrl = pendingUri.getQueryParameter(".done");
                    OldYConnect.startLogin(activity, loginListener);
                } else {
                    pendingUrl = null;
                }
            }
        }

        if (101 == requestCode) {
            // Request 101 answers the file chooser: a non-OK result or missing data gives null,
            // while OK with a content URI gives a one-element array.
            if (filePathCallback == null) return;

            Uri[] uris = null;
            if (Activity.RESULT_OK == resultCode) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    uris = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }
}
