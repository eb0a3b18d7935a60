/*
 * Hosts a WebView that plays a live stream from HTML passed in through setData, sizing the player
 * to the stream's aspect ratio on each global layout. setup stores the tab name and configures the
 * WebView; onAttach registers the layout listener and event-bus observer and loads the HTML, which
 * needs setData first because empty HTML is skipped. release unregisters and unloads, and
 * destroyWebView also tears the WebView down. Full-screen video from the page is handed to a
 * LiveFullScreenCallback, and while it is shown, unloading is skipped and onAttach does not load.
 * For the top tab, bus events stop and restart the stream.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import appcontext.AppContextHolder;

import news.ui.ext.BuildVersionKt;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.newslive.data.NewsLiveEntryData;
import jp.co.weltalin.android.news.libs.newslive.model.LiveFullScreenCallback;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsEventBus;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

/**
 * ニュースライブの動画 View
 */
public class NewsLiveStreamView extends FrameLayout implements NewsEventBus.NewsEventObservable {

    /**
     * Stream dimensions from setData; only their ratio is used, to derive the WebView height.
     */
    private int movieWidth;
    private int movieHeight;
    private String html;
    private String tabName;

    /**
     * True once the HTML has been loaded; stops loadContent from reloading it and is cleared by
     * unloadContent.
     */
    private boolean contentLoaded;
    /**
     * Set while the page's custom full-screen view is shown; unloadContent returns early and
     * onAttach skips loading while it is true.
     */
    private boolean fullScreen;
    private final NewsWebView webView;
    private LiveFullScreenCallback fullScreenCallback;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Context context = getContext();
            if (context == null) {
                return;
            }

            // The player spans the full inner width in portrait and 70% of it in landscape.
            float padding = 1f;
            if (AppUtil.isLandscapeMode(context)) {
                padding = 0.70f;
            }
            float screenWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
            float width = screenWidth * padding;
            // Height keeps the stream's aspect ratio: an inner width of 1000 px in landscape gives
            // width 700, and a 16×9 stream gives 700 × 9 / 16 = 393.75, cast to 393.
            float height = movieHeight * (width / movieWidth);
            int paddingBottom = 0;
            if (AppUtil.isLandscapeMode(getContext())) {
                // Landscape adds 4 dp of bottom padding, converted to pixels by screen density;
                // top padding is always reset to 0.
                paddingBottom = (int) (getContext().getResources().getDisplayMetrics().density * 4);
            }

            setPadding(getPaddingLeft(), 0, getPaddingRight(), paddingBottom);

            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // Layout is requested only when the size changes, so the listener does not request a
            // new layout on every pass.
            if (layoutParams.width != (int) width || layoutParams.height != (int) height) {
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                webView.requestLayout();
            }
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a transparent 1×1 bitmap when the platform gives no poster, so a non-null
            // poster is always returned.
            if (super.getDefaultVideoPoster() == null) {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // fullScreen is set even when no callback is registered, so unloading and the load in
            // onAttach stay paused until onHideCustomView.
            fullScreen = true;
            if (fullScreenCallback != null) {
                // The page's video view is wrapped in a black FrameLayout and passed along with
                // the platform callback, which the receiver can use to leave full screen.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(view);
                frameLayout.setBackgroundColor(Color.BLACK);
                fullScreenCallback.show(frameLayout, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (fullScreenCallback != null) {
                fullScreenCallback.hide();
            }
            fullScreen = false;
            // Requests layout so the player is sized again after full screen ends.
            requestLayout();
        }
    };

    public NewsLiveStreamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void unloadContent() {
        NewsLog.logDebug(getClass().getSimpleName(), "NewsLiveStreamView : status = detach");
        if (fullScreen) {
            return;
        }
        // Replacing the page with empty data and then about:blank ends the current stream;
        // contentLoaded is reset so the next loadContent reloads the HTML.
        webView.loadDataWithBaseURL("https://media.example/", "", "text/html", "UTF8", null);
        webView.loadUrl("about:blank");
        contentLoaded = false;
        // The layout listener is removed here and added again in onAttach.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void loadContent() {
        // Without a connection nothing is loaded and contentLoaded stays false, so a later call
        // can try again.
        if (!Network.isConnected(getContext())) {
            return;
        }

        if (!contentLoaded && !TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL("https://media.example", html, "text/html", "UTF8", null);
            contentLoaded = true;
        }
    }

    /**
     * 全画面表示用の WindowManager.LayoutParams を生成する
     *
     * @return 全画面表示用の WindowManager.LayoutParams
     */
    public static WindowManager.LayoutParams createFullScreenParams() {
        // Fills the whole window from the top-left corner, with no window animation, and the
        // window does not take focus.
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        layout.gravity = Gravity.START | Gravity.TOP;
        layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.format = PixelFormat.RGBA_8888;
        layout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layout.windowAnimations = 0;
        layout.x = 0;
        layout.y = 0;
        return layout;
    }

    public NewsLiveStreamView(@NonNull Context context, @Nullable AttributeSet attrs,
                              @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created in code; it fills this layout until the layout listener sets its exact size.
        webView = new NewsWebView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.liveCardBackground, null));
        addView(webView);
        webView.setWebChromeClient(chromeClient);
        // Consuming every long press turns off the WebView's default long-press handling, such as
        // text selection.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // On Android 10 or later the forced-dark setting follows the app's dark mode.
        if (BuildVersionKt.isAndroid10OrLater(new Build())) {
            if (AppContextHolder.isDarkMode()) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    public void setData(NewsLiveEntryData data) {
        this.movieWidth = data.getMovieWidth();
        this.movieHeight = data.getMovieHeight();
        this.html = data.getHtml();
    }

    public void setCallback(LiveFullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    public void onAttach() {
        NewsLog.logDebug(getClass().getSimpleName(), "NewsLiveStreamView : status = attach");
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        NewsEventBus.registerObserver(this);
        // While in full screen the running page is left as it is.
        if (!fullScreen) {
            loadContent();
        }
    }

    public void setup(String tabName) {
        // Stores the tab name checked in onEvent and sets up the WebView for scripted media pages:
        // JavaScript and DOM storage on, playback only after a user gesture, and mixed content
        // allowed.
        this.tabName = tabName;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setNeedInitialFocus(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName(null);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // WebView の自動ダークモードの有効化
        if (BuildVersionKt.isAndroid13OrLater(new Build()) && AppContextHolder.isDarkMode()) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true);
            }
        }
    }

    public void release() {
        // Leaves the bus before unloading; a view in full screen stays loaded.
        NewsEventBus.unregisterObserver(this);
        unloadContent();
    }

    public void destroyWebView() {
        // release runs first, so the view is off the bus and the page is unloaded before the
        // WebView is cleared and destroyed.
        release();
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only leaves the bus; the page and the layout listener stay in place until
        // release.
        NewsEventBus.unregisterObserver(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE triggers neither call, so the WebView keeps running while the window is only
        // invisible.
        if (visibility == View.VISIBLE) {
            webView.onResume();
        } else if (visibility == View.GONE) {
            webView.onPause();
        }
    }

    @Override
    public void onEvent(String eventName) {
        switch (eventName) {
            case "news_live_stop":
                // Only a view set up for the "top" tab reacts; any other event name is ignored.
                if ("top".equals(tabName)) {
                    unloadContent();
                }
                break;
            case "news_live_start":
                if ("top".equals(tabName)) {
                    loadContent();
                }
                break;
            default:
                break;
        }
    }
}
