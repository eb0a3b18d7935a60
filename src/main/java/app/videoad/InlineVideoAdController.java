/*
 * Runs a full-screen video ad screen for an Android activity that forwards its lifecycle, key,
 * window and player callbacks to this controller. onCreate reads the ad entry from AdCache by the
 * intent's management ID, then builds the view tree. That tree holds a video layer (thumbnail,
 * loader, skip area), a menu layer of playback controls, and an optional landing-page WebView with
 * its own menu bar, progress bar and retry overlay. onResume takes the player's texture view into
 * this screen and posts the start of playback, and onPause pauses it. Orientation and multi-window
 * changes rerun applyLayout, which toggles the visibility of every panel. Playback, mute, click
 * and error events go both to a VideoAdTracker cached on the ad entry and to the entry's
 * ActionDispatcher. Repeating work is keyed by string IDs in BackgroundTaskScheduler, and any
 * fatal problem ends in handleError, which disables the ad entry and swaps in an error screen.
 */
package app.videoad;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ad.view.AdOverlayLayout;
import ad.view.AdWebView;
import ad.view.CloseButton;
import ad.view.ControlBar;
import ad.view.ControlBar2;
import ad.view.DualButtonPanel;
import ad.view.FullscreenLayout;
import ad.view.ImageCaptionView;
import ad.view.InfoBarView;
import ad.view.LoadingView;
import ad.view.MuteButton;
import ad.view.PlayPauseButton;
import ad.view.ProgressBarView2;
import ad.view.ReplayPanel;
import ad.view.SkipButton;
import ad.view.SlideOutView;
import ad.view.ThumbnailView;
import ad.view.VideoTextureView;

import ads.AdCache;
import ads.AdItem;
import ads.carousel.OmSdkUtil;
import model.Ad2;

import app.ads.AdSessionHolder;
import app.ads.FriendlyObstruction2;
import app.ads.HtmlBuilder;
import app.player.ExoVideoPlayer;
import app.player.VideoPlayer;
import app.jalverix.VideoAdTracker;
import vast.VastData;
import vast.VastUtils;

import event.ActionDispatcher;

import jp.co.weltalin.android.ads.sharedlib.omsdk.YJFriendlyObstructionType;
import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;
import jp.co.weltalin.android.videoads.util.AspectRatio;
import jp.co.weltalin.android.videoads.util.BackgroundTaskScheduler;
import jp.co.weltalin.android.videoads.util.MarketUrlUtils;
import jp.co.weltalin.android.videoads.util.NetworkUtils;
import jp.co.weltalin.android.videoads.util.ViewUtils;

import videoads.AdInfo;
import videoads.VideoAdManager;

import melbevia.util.AdLog;
import melbevia.util.ThreadUtils;

/**
 * 動画広告Activityのコントローラ
 */
public class InlineVideoAdController implements PlayerListener, ThumbnailView.Callback {
    /** 動画レイヤーのID */
    protected static final int videoLayerId = ViewUtils.generateViewId();
    /** LPメニューバーのID */
    protected static final int menuBarId = ViewUtils.generateViewId();
    /** スキップレイヤーのID */
    protected static final int skipLayerId = ViewUtils.generateViewId();
    /** プログレスのタイマーID */
    protected static final String progressTimerId = String.valueOf(0);
    /** メニューを隠すタイマーのID */
    protected String hideTimerId = "";
    /** KEY_NAME */
    protected String keyName = "";
    /** 管理ID */
    protected String managementId = "";
    /** VideoAdView 広告ID */
    protected String adId = "";
    /** VideoAdView周辺のデータ */
    protected AdCache viewDataFactory = null;
    /** VideoData */
    protected AdItem viewData = null;
    /** VideoPlayer */
    protected VideoPlayer player = null;
    /** TextureView */
    protected VideoTextureView textureView = null;
    /** VideoタグのVastXML */
    protected VastData vastData = null;
    /** 動画再生中イベント送信を行う */
    protected VideoAdTracker adListener = null;
    /** アクティビティ */
    protected YJVideoAdActivity activity;
    /** アプリケーションコンテキスト */
    protected Context context;
    /** ルートレイアウト */
    protected RelativeLayout rootLayout = null;
    /** LPのWebView */
    protected AdWebView webView = null;

    /** LPのコントローラ */
    protected ControlBar2 lpMenuBar = null;
    /** LPの読み込みプログレスバー */
    protected ProgressBarView2 progressBar = null;
    /** LPロード失敗時の表示 */
    protected ReplayPanel lpOverlay = null;
    /** メニューレイヤー */
    protected ViewGroup menuLayer = null;
    /** 動画レイヤー */
    protected FullscreenLayout videoLayer = null;
    /** LPのURL */
    protected String lpUrl = "";
    /** プログレス */
    protected ControlBar progressView = null;
    /** 閉じるボタン */
    protected CloseButton closeButton = null;
    /** ダウンロード中表示 */
    protected LoadingView loadingIndicator = null;
    /** 再生ボタン */
    protected PlayPauseButton playButton = null;
    /** 終了カードView */
    protected AdOverlayLayout endCard = null;
    /** コンパニオン画像 View */
    protected DualButtonPanel companionView = null;
    /** Skip画面Bar */
    protected SkipButton bottomBar = null;
    /** 動画のミュートボタン */
    protected MuteButton muteButton = null;
    /** skipViewボタン */
    protected InfoBarView skipView = null;
    /** スキップエリア */
    protected SlideOutView skipLayer = null;
    /** スキップボタンの文言 */
    protected String closeLabel = "";
    /** サムネイル画像を表示するView */
    protected ThumbnailView thumbnailView = null;
    /** 描画されたフレーム数 */
    protected long frameCount = 0L;

    /** onPauseで再生が停止されたときの時刻 */
    protected long pausedAtMillis = -1L;
    /** 一時停止中は true */
    protected boolean paused = false;
    /** WebViewのpageFinishedが通ったかチェック */
    protected boolean pageLoaded = false;
    /** ロードエラーの結果保持用 */
    protected boolean lpError = false;
    /** オーディオマネージャ */
    protected AudioManager audioManager = null;
    /**
     * Empty listener that requestAudioFocus and abandonAudioFocus pass on releases before API 26;
     * because it does nothing, a focus change never pauses or mutes the ad.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        // ロストしても処理なし
        }
    };
    /** 音声出力先の切断時に再生を停止するレシーバー */
    protected BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        // Pauses the ad when audio output becomes noisy. onDestroy unregisters it and only logs
        // the IllegalArgumentException thrown if it was never registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored, so the equals check below never sees null.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Acts only when the play button and the player both report playing, so a paused
                // or ended ad is left untouched.
                if (playButton != null && playButton.getIsPlaying() && player != null && player.isPlaying()) {
                    // 再生中に bluetooth 接続解除された場合など、一旦停止にして見れるようにする
                    pausePlayback(true);
                    if (viewData != null) {
                        viewData.setClosed(true);
                    }
                    if (menuLayer != null) {
                        menuLayer.setVisibility(ViewGroup.VISIBLE);
                    }
                    if (skipLayer != null) {
                        skipLayer.setVisibility(ViewGroup.GONE);
                    }
                    // hideControls returns early while the player is not playing, so after this
                    // pause the menu stays visible even when the timer fires.
                    scheduleHideControls();
                }
            }
        }
    };

    /** 動画のクリックリスナー */
    protected View.OnClickListener controlClickListener = new View.OnClickListener() {
        // Shared by the companion panel and the skip button; nothing happens without an ad entry
        // because the OM click needs its loader.
        @Override
        public void onClick(View v) {
            if (viewData == null) {
                return;
            }
            // tracking 送信
            if (adListener != null) {
                // Click tracking goes out first, then action 11 carrying the landing-page URL to
                // the app, then the OM SDK video click, and finally the menu auto-hide timer is
                // re-armed.
                adListener.onClickTracking();
            }
            // アプリへのイベント送信
            sendAdEventWithMessage(11, lpUrl);
            OmSdkUtil.sendVideoClick(viewData.getLoader());
            scheduleHideControls();
        }
    };

    /** 再生中イベント取得リスナー */
    protected TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        // Called for every rendered frame, so it must stay cheap.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            // The count saturates at Long.MAX_VALUE instead of wrapping to a negative value.
            if (frameCount < Long.MAX_VALUE) {
                frameCount++;
            }

            // Once the loader is gone there is nothing to hide, which avoids posting a main-thread
            // task on every frame.
            if (loadingIndicator != null && loadingIndicator.getVisibility() == View.GONE) {
                // ローダーが表示されていない場合は、何もしない
                return;
            }

            // States 0 and 2 are the ones in which onPlayerStateChanged shows the loader; a fresh
            // frame in any other state means video is showing, so the loader is removed.
            if (player != null && player.getState() != 2 && player.getState() != 0) {
                hideLoading();
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells TextureView not to release the SurfaceTexture itself, leaving
            // its lifetime to whoever owns it.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }
    };

    /**
     * The application context is used to build most views and to dispatch actions, while the
     * activity is kept for window flags, resources, intent extras and finishing.
     */
    public InlineVideoAdController(YJVideoAdActivity activity)
    {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * 多画面モードまたは横向きか判定
     *
     * @return true: 多画面モードまたは横向き, false: それ以外
     */
    private boolean isMultiWindowOrLandscape()
    {
        // Used by onKeyDown; without an activity it reports false, so the back key falls through
        // to the WebView checks.
        if (activity == null)
        {
            return false;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Either condition selects the layout in which the menu covers the whole root instead of
        // only the video area.
        return (isMultiWindowMode() || landscape);
    }

    /**
     * VideoMenu再構築
     *
     * @param isMultiWindowMode マルチウインドウ状態
     */
    private void reattachMenuLayer(boolean isMultiWindowMode)
    {
        // The menu layer is removed from both possible parents before re-adding, because addView
        // throws IllegalStateException for a view that still has a parent; removeView on a
        // non-child does nothing.
        if (menuLayer != null && videoLayer != null && rootLayout != null)
        {
            videoLayer.removeView(menuLayer);
            rootLayout.removeView(menuLayer);
            attachMenuLayer(isMultiWindowMode);
        }
    }

    /**
     * 多画面モード時のレイアウト設定
     *
     * @param newConfig 現在の向き
     */
    private void applyMultiWindowLayout(Configuration newConfig)
    {
        // Multi-window layout hides every landing-page view and the end card in both orientations,
        // showing the companion panel once playback has ended.
        if (lpMenuBar != null)
        {
            lpMenuBar.setVisibility(View.GONE);
        }
        if (webView != null)
        {
            webView.setVisibility(View.GONE);
        }
        if (lpOverlay != null)
        {
            lpOverlay.setVisibility(View.GONE);
        }
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        if (endCard != null)
        {
            endCard.setVisibility(View.GONE);
        }

        // Clearing FLAG_FULLSCREEN lets the status bar show while the window shares the screen.
        if (activity.getWindow() != null)
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Portrait and landscape both center the video here; the two helpers add the same rules
        // and differ only in order.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setVideoLayoutCentered();

            // Ended playback swaps the play controls for the companion panel and pins the menu
            // visible; otherwise the skip button and play button return and the companion hides.
            if (player != null && player.isEnded())
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.GONE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.GONE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.VISIBLE);
                }
                if (menuLayer != null)
                {
                    menuLayer.setVisibility(ViewGroup.VISIBLE);
                }
            }
            else
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.VISIBLE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.GONE);
                }
            }

            // Portrait sets completed true and skipped false, landscape sets the reverse;
            // applyNormalLayout sets the same pair and onDestroy clears both.
            if (viewData != null)
            {
                viewData.setCompleted(true);
                viewData.setSkipped(false);
            }
        }
        else
        {
            centerVideoLayout();
            if (player != null && player.isEnded())
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.GONE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.GONE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.VISIBLE);
                }
                if (menuLayer != null)
                {
                    menuLayer.setVisibility(ViewGroup.VISIBLE);
                }
            }
            else
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.VISIBLE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.GONE);
                }
            }

            if (viewData != null)
            {
                viewData.setCompleted(false);
                viewData.setSkipped(true);
            }
        }

        if (skipLayer != null)
        {
            skipLayer.setVisibility(View.GONE);
        }

        if (webView != null)
        {
            webView.setVisibility(View.GONE);
        }

        if (closeButton != null)
        {
            // The close button is shown in multi-window or portrait and hidden only for a
            // landscape configuration outside multi-window.
            if (isMultiWindowMode() || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                closeButton.setVisibility(View.VISIBLE);
            }
            else
            {
                closeButton.setVisibility(View.GONE);
            }
        }

        // The thumbnail covers the video only after playback ends, mirroring showEndCard.
        if (player != null && player.isEnded())
        {
            if (thumbnailView != null)
            {
                thumbnailView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (thumbnailView != null)
            {
                thumbnailView.setVisibility(View.GONE);
            }
        }

        if (muteButton != null)
        {
            muteButton.setVisibility(View.VISIBLE);
        }

        // The info bar is always hidden in multi-window; updateLabelVisibility then refreshes its
        // label for the new state.
        if (skipView != null)
        {
            skipView.setVisibility(View.GONE);
        }

        if (skipView != null)
        {
            skipView.updateLabelVisibility();
        }
    }

    /**
     * 縦画面 or 横画面の設定
     *
     * @param newConfig 現在の向き
     */
    private void applyNormalLayout(Configuration newConfig)
    {
        //< 端末向きのメニュー更新
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // In normal portrait the status bar is shown and the landing page sits below the
            // video; the landscape branch below adds FLAG_FULLSCREEN instead.
            if (activity.getWindow() != null)
            {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // 縦向き時のレイアウト設定
            if (webView != null)
            {
                // A recorded load error keeps the retry overlay in place of the WebView, so
                // rotating back does not reveal a failed page.
                if (lpOverlay != null && lpError)
                {
                    webView.setVisibility(View.GONE);
                    lpOverlay.setVisibility(View.VISIBLE);
                }
                else
                {
                    webView.setVisibility(View.VISIBLE);
                }
            }
            if (progressBar != null)
            {
                // A progress of -1 or a finished load hides the bar; it is shown only while a page
                // is still loading.
                if (progressBar.getProgress() == -1)
                {
                    progressBar.setVisibility(View.GONE);
                }
                else if (progressBar.isComplete())
                {
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            if (lpMenuBar != null)
            {
                lpMenuBar.setVisibility(View.VISIBLE);
            }

            // Pinning the video to the top is what lets the WebView, laid out BELOW the video
            // layer, fill the rest of the screen.
            layoutVideoPortrait();

            // After playback ends, normal portrait uses the end card and hides the companion
            // panel, while landscape does the opposite.
            if (player != null && player.isEnded())
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.GONE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.GONE);
                }
                if (endCard != null)
                {
                    endCard.setVisibility(View.VISIBLE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.GONE);
                }
                if (menuLayer != null)
                {
                    menuLayer.setVisibility(ViewGroup.VISIBLE);
                }
                if (skipLayer != null)
                {
                    skipLayer.setVisibility(View.GONE);
                }
            }
            else
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.GONE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.VISIBLE);
                }
                if (endCard != null)
                {
                    endCard.setVisibility(View.GONE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.GONE);
                }
                // During portrait playback the skip area appears only while the menu is hidden,
                // matching hideControls, which shows it once the menu has faded out.
                if (skipLayer != null && (menuLayer == null || menuLayer.getVisibility() == View.GONE))
                {
                    skipLayer.setVisibility(View.VISIBLE);
                }
            }

            if (closeButton != null)
            {
                closeButton.setVisibility(View.VISIBLE);
            }

            if (viewData != null)
            {
                viewData.setCompleted(true);
                viewData.setSkipped(false);
            }
        }
        else
        {
            // Landscape is immersive: fullscreen flag on and all landing-page views hidden.
            if (activity.getWindow() != null)
            {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // 横向き時のレイアウト設定
            if (webView != null)
            {
                webView.setVisibility(View.GONE);
            }
            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }
            if (lpMenuBar != null)
            {
                lpMenuBar.setVisibility(View.GONE);
            }

            // In landscape the video is centered in the parent rather than pinned to the top.
            layoutVideoLandscape();

            if (player != null && player.isEnded())
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.GONE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.GONE);
                }
                if (endCard != null)
                {
                    endCard.setVisibility(View.GONE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.VISIBLE);
                }
                if (menuLayer != null)
                {
                    menuLayer.setVisibility(ViewGroup.VISIBLE);
                }
            }
            else
            {
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                if (playButton != null)
                {
                    playButton.setVisibility(View.VISIBLE);
                }
                if (endCard != null)
                {
                    endCard.setVisibility(View.GONE);
                }
                if (companionView != null)
                {
                    companionView.setVisibility(View.GONE);
                }
            }

            if (closeButton != null)
            {
                closeButton.setVisibility(View.VISIBLE);
            }
            // The skip area is portrait-only, so it is always hidden in landscape.
            if (skipLayer != null)
            {
                skipLayer.setVisibility(View.GONE);
            }

            if (viewData != null)
            {
                viewData.setCompleted(false);
                viewData.setSkipped(true);
            }
        }

        if (player != null && player.isEnded())
        {
            if (thumbnailView != null)
            {
                thumbnailView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (thumbnailView != null)
            {
                thumbnailView.setVisibility(View.GONE);
            }
        }
        if (muteButton != null)
        {
            muteButton.setVisibility(View.VISIBLE);
        }
        // Unlike multi-window, normal layout shows the info bar in both orientations before
        // refreshing its label.
        if (skipView != null)
        {
            skipView.setVisibility(View.VISIBLE);
        }
        if (skipView != null)
        {
            skipView.updateLabelVisibility();
        }
    }

    /**
     * 動画を中央に配置する
     */
    private void centerVideoLayout()
    {
        // addRule with a value of 0 removes ALIGN_PARENT_TOP, so the view can be centered without
        // a leftover top anchor from layoutVideoPortrait.
        if (textureView != null && videoLayer != null)
        {
            // textureView
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(videoParams);
            // The fit mode from getOrientationType tells the texture view whether to fill by width
            // or by height.
            int orientation = getOrientationType();
            textureView.setFullscreenOrientationType(orientation);

            // videoLayer
            RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            layerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoLayer.setLayoutParams(layerParams);
        }
    }

    /**
     * 多画面モード縦向き時に動画を中央に配置する
     */
    private void setVideoLayoutCentered()
    {
        // Used for multi-window portrait; it produces the same rules as centerVideoLayout.
        if (textureView != null && videoLayer != null)
        {
            // textureView
            RelativeLayout.LayoutParams textureParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            textureView.setLayoutParams(textureParams);
            int orientation = getOrientationType();
            textureView.setFullscreenOrientationType(orientation);

            // videoLayer
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            videoLayer.setLayoutParams(layoutParams);
        }
    }

    /**
     * 動画のフルスクリーン方向を更新する
     */
    private void updateFullscreenOrientation()
    {
        // Both the texture and the video layer get the same fit mode, so the overlay layer tracks
        // the video's drawn size; -1 is passed through when it cannot be computed.
        int orientation = this.getOrientationType();
        if (textureView != null)
        {
            textureView.setFullscreenOrientationType(orientation);
        }
        if (videoLayer != null)
        {
            videoLayer.setFullscreenOrientationType(orientation);
        }
    }

    /**
     * 動画エリアにボタンエリアを追加する
     *
     * @param isMultiWindowMode マルチウインドウモードか否かを示す
     */
    private void attachMenuLayer(boolean isMultiWindowMode)
    {
        // Precondition: menuLayer has no parent. In multi-window or landscape it covers the whole
        // root; in normal portrait it is a child of the video layer, so its controls stay over the
        // video and not over the landing page.
        if (menuLayer != null && videoLayer != null && rootLayout != null)
        {
            if (isMultiWindowMode
                    || activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                rootLayout.addView(menuLayer);
            }
            else
            {
                videoLayer.addView(menuLayer);
            }
        }
    }

    /**
     * Friendly対象リストの取得
     *
     * @return 対象リスト
     */
    private FriendlyObstruction2[] getFriendlyObstructions()
    {
        // Both layers are registered with the OM session as video-control overlays so they are not
        // counted as obstructing the texture view; onResume passes this array when resuming the
        // session.
        return new FriendlyObstruction2[] {
                new FriendlyObstruction2(videoLayer, YJFriendlyObstructionType.VIDEO_CONTROLS, "videoOverLayLayer"),
                new FriendlyObstruction2(menuLayer, YJFriendlyObstructionType.VIDEO_CONTROLS, "menuLayer")
        };
    }

    /**
     * Activityを終了する
     */
    private void finishActivity()
    {
        // The isFinishing check lets several paths, such as back key, close buttons and the
        // landing-page menu, call this more than once without calling finish again.
        if (activity == null)
        {
            return;
        }
        if (activity.isFinishing())
        {
            return;
        }
        activity.finish();
    }

    /**
     * 画面サイズの取得
     * @return 画面サイズ、取得できない場合はnull
     */
    private Point getDisplaySize()
    {
        // Reads the default display's size through the activity's WindowManager;
        // getOrientationType returns -1 when this is null.
        if (activity == null)
        {
            return null;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display == null)
        {
            return null;
        }
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * ボタンを作成
     */
    protected void setupControls()
    {
        // 中央の再生ボタン
        playButton.initView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored between onPause and onResume.
                if (paused) {
                    return;
                }

                // The button's own playing flag decides the toggle. Pausing marks the entry closed
                // so a later onResume keeps it paused, and playing clears that mark.
                if (playButton.getIsPlaying()) {
                    // 再生中に押したら停止
                    pausePlayback(true);
                    if (viewData != null) {
                        viewData.setClosed(true);
                    }
                } else {
                    // 停止中に押したら再生
                    startPlayback(true);
                    if (viewData != null) {
                        viewData.setClosed(false);
                    }
                }
                scheduleHideControls();
            }
        });
        playButton.applyLayout();
        menuLayer.addView(playButton);

        // リプレイボタンのlistener
        View.OnClickListener replayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replay already hides the menu and restarts playback; the tracker is then told
                // about the replay on top of the rewind that replay itself reports.
                replay();
                menuLayer.setVisibility(ViewGroup.GONE);
                if (adListener != null) {
                    adListener.onReplay();
                }
            }
        };
        // The end card gets the replay action and the entry's aspect-ratio provider. The companion
        // panel also gets the ad click listener and closeLabel, so closeLabel must be set before
        // setupContainer runs, as onCreate does.
        endCard.initView(replayListener, null, "", viewData.getCallback());
        companionView.initView(replayListener, controlClickListener, closeLabel);
        endCard.applyLayout();
        companionView.applyLayout();
        // 終了カードペインの設定
        endCard.setVisibility(View.VISIBLE);
        companionView.setVisibility(View.GONE);
        menuLayer.addView(endCard);
        menuLayer.addView(companionView);

        // インフォボタンor音量ボタン + プログレスの配置
        int infoRightBarId = ViewUtils.generateViewId();
        if (isSkipEnabled())
        {
            skipView.setupIconAndLabel();
            skipView.layoutBottomRight();
            skipView.setId(infoRightBarId);
            menuLayer.addView(skipView);
        }
        else
        {
            muteButton.setupCentered(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VideoAdManager's flag is set true on mute and false on unmute; onResume and
                    // onPause read it back, so the mute choice carries across screens.
                    // sendMuteEvent then reports the new flag.
                    if (muteButton.getIsMute()) {
                        // ミュート状態の場合はunmute
                        unmute(true);
                        VideoAdManager.setEnabled(false);
                    } else {
                        // 非ミュート状態の場合はmute
                        mute(true);
                        VideoAdManager.setEnabled(true);
                    }

                    sendMuteEvent(VideoAdManager.isEnabled());
                }
            });
            muteButton.layoutBottomRight();
            muteButton.setId(infoRightBarId);
            menuLayer.addView(muteButton);
        }

        // The progress bar must be anchored to the right-side control's ID before being added, so
        // it fills the space left of it.
        progressView.attachLeftOf(infoRightBarId);
        int infoBarId = ViewUtils.generateViewId();
        progressView.setId(infoBarId);
        menuLayer.addView(progressView);

        // 閉じるボタン
        closeButton.setup(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        closeButton.applyLayout();
        menuLayer.addView(closeButton);
    }

    /**
     * 多画面モードか判定
     *
     * @return 多画面モードならtrue
     */
    protected boolean isMultiWindowMode()
    {
        // Falls back to false without an activity, which selects the normal orientation-based
        // layout.
        if (activity == null)
        {
            return false;
        }
        return activity.isInMultiWindowMode();
    }

    /**
     * ミュートする
     *
     * @param publishEvents イベントを送信するか否か
     */
    protected void mute(boolean publishEvents)
    {
        // muteStateChanged is read before mute() so tracking and action 3 fire only on a real
        // unmuted-to-muted change; the button is updated either way.
        if (player == null)
        {
            return;
        }

        boolean muteStateChanged = !player.isMuted();
        player.mute();
        if (muteButton != null)
        {
            muteButton.setIsMute(true);
        }
        if (muteStateChanged && adListener != null && publishEvents)
        {
            adListener.onMute();
            // アプリへのイベント送信
            sendAdEvent(3);
        }

    }


    /**
     * 画面の向き・多画面モードに応じてレイアウトを更新する
     *
     * @param newConfig 新しい向き
     */
    protected void applyLayout(Configuration newConfig)
    {
        // Single entry point for layout updates; multi-window wins over orientation.
        if (isMultiWindowMode())
        {
            applyMultiWindowLayout(newConfig);
        }
        else
        {
            applyNormalLayout(newConfig);
        }
    }

    /**
     * 動画をポーズ
     */
    protected void pausePlayback(boolean publishEvents)
    {
        // pauseStateChanged is captured before pausing. A second call while already paused
        // therefore sends no duplicate action 1 or tracker pause.
        if (player == null)
        {
            return;
        }

        boolean pauseStateChanged = player.isPlaying();
        // The player is paused only while the texture is available, but the button, menu and
        // timers are updated regardless.
        if (textureView != null && textureView.isAvailable())
        {
            player.pause();
        }

        if (playButton != null)
        {
            playButton.setIsPlaying(false);
        }
        if (menuLayer != null)
        {
            // 一時停止時はメニューを表示させる
            menuLayer.setVisibility(ViewGroup.VISIBLE);
        }
        if (skipLayer != null)
        {
            // 一時停止時は、スキップ画面を表示しない
            skipLayer.setVisibility(ViewGroup.GONE);
        }
        // Stops progress polling and any pending duration retry; startPlayback restarts them
        // through scheduleProgressCheck.
        cancelTimers();
        if (pauseStateChanged && publishEvents)
        {
            // アプリへのイベント送信 & 測定SDKのイベント送信
            sendAdEvent(1);
            if (adListener != null)
            {
                adListener.onPause();
            }
        }
    }

    /**
     * 再生＆トラッキング
     *
     * @param publishEvents アプリへイベントを送信するか否か
     */
    protected void startPlayback(boolean publishEvents)
    {
        // 再生&トラッキング
        if (player != null)
        {
            // Playback starts only with an available texture; resume events fire only when the
            // player was not already playing and publishEvents is true.
            if (textureView != null && textureView.isAvailable())
            {
                boolean resumeStateChanged = !player.isPlaying();
                player.start();
                if (resumeStateChanged && publishEvents)
                {
                    // アプリへのイベント送信 & 測定SDKのイベント送信
                    sendAdEvent(2);
                    if (adListener != null)
                    {
                        adListener.onResume();
                    }
                }
            }
        }

        // 再生ボタンに変更&スキップエリア非表示を変更
        if (playButton != null)
        {
            playButton.setIsPlaying(true);
        }

        // Hides both end panels and the thumbnail and shows the play button. Outside multi-window
        // the skip button is shown only in landscape; in multi-window its visibility is left as
        // is.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (endCard != null) {
                    endCard.setVisibility(ViewGroup.GONE);
                }
                if (companionView != null) {
                    companionView.setVisibility(ViewGroup.GONE);
                }

                if (playButton != null) {
                    playButton.setVisibility(ViewGroup.VISIBLE);
                }
                if (bottomBar != null && !isMultiWindowMode()) {
                    int orientation = activity.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bottomBar.setVisibility(ViewGroup.GONE);
                    } else {
                        bottomBar.setVisibility(ViewGroup.VISIBLE);
                    }
                }

                // サムネイルの非表示化
                if (thumbnailView != null) {
                    thumbnailView.setVisibility(ViewGroup.GONE);
                }
            }
        });
        // Safe to call repeatedly because scheduleProgressCheck returns at once if the progress
        // timer is already running.
        scheduleProgressCheck();
    }

    /**
     * 広告トラッカーを初期化する
     *
     * @param vast Vast
     */
    protected void initAdEvents(VastData vast)
    {
        // The tracker is cached on the ad entry, so a second screen for the same entry reuses the
        // existing one instead of creating another. Requires viewData and player to be non-null,
        // which startAdPlayback checks.
        if (viewData.getCompanion() == null)
        {
            adListener = createAdController(vast);
            viewData.setCompanion(adListener);
        }
        else
        {
            adListener = viewData.getCompanion();
        }

        // 再生位置が0より大きい場合
        if (player.getPosition() > 0)
        {
            // When playback has already moved past 0, the tracker is synced to the current
            // buffered percentage and position; a NullPointerException here is turned into error
            // 1200 and a full error screen.
            try
            {
                adListener.updatePosition(player.getBufferedPercentage(), player.getPosition());
            }
            catch (NullPointerException NPE)
            {
                AdInfo error = buildError(1200, "Failed get Percentage Information.");
                AdLog.errorWithTag("YJVideoAdSDK", error.toString());
                handleError(error);
            }
        }

        // In player state 1, the state in which onResume prepares the player, the tracker is told
        // the ad is muted.
        if (player.getState() == 1)
        {
            adListener.setMuted(true);
        }
    }

    /**
     * リプレイする
     */
    protected void replay()
    {
        // The listener is detached around the seek and start so those calls do not reach the
        // activity's state handlers, then restored.
        if (player == null)
        {
            return;
        }
        player.setListener(null);
        player.seekTo(0);
        // With publishEvents true, a player that was not playing sends action 2 and a tracker
        // resume before onRewind below.
        startPlayback(true);
        player.setListener(activity);

        if (adListener != null)
        {
            adListener.onRewind();
        }
        if (menuLayer != null)
        {
            menuLayer.setVisibility(ViewGroup.GONE);
        }

        // The skip area returns only in normal portrait; in multi-window the skip button is shown
        // instead.
        if (!isMultiWindowMode() && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (skipLayer != null)
            {
                skipLayer.setVisibility(ViewGroup.VISIBLE);
            }
        }
        if (bottomBar != null && isMultiWindowMode())
        {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * オーディオフォーカスをリクエストする
     *
     * typeは常に AUDIOFOCUS_GAIN で
     */
    protected void requestAudioFocus()
    {
        // The AudioManager is fetched lazily and shared with abandonAudioFocus.
        if (audioManager == null)
        {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }

        // 音が鳴っている場合にのみAudioFocusをリクエストします
        if (audioManager.isMusicActive() && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)
        {
            // API 26+ builds a media/music AudioFocusRequest; older versions use the stream-based
            // call with the empty listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_MEDIA);
                builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                AudioAttributes audioAttributes = builder.build();

                AudioFocusRequest.Builder audioFocusRequestBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                audioFocusRequestBuilder.setAudioAttributes(audioAttributes);
                AudioFocusRequest audioFocusRequest = audioFocusRequestBuilder.build();
                int state = audioManager.requestAudioFocus(audioFocusRequest);

                // A granted request is abandoned at once with the matching object, so this screen
                // does not keep holding focus.
                if (state == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                {
                    abandonAudioFocus(audioFocusRequest);
                }
            }
            else
            {
                int state = audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                if (state == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                {
                    abandonAudioFocus(null);
                }
            }
        }
    }

    /**
     * 動画の横方向に合わせるか， 縦方向に合わせるか判断
     */
    protected int getOrientationType()
    {
        // Returns -1 when any input is missing; otherwise 0 when the video is relatively wider
        // than the display and 1 otherwise.
        if (viewData == null || activity == null || activity.getWindowManager() == null)
        {
            return -1;
        }

        AspectRatio videoSize = viewData.getCallback();
        if (videoSize == null)
        {
            return  -1;
        }
        int videoWidth  = videoSize.getWidth();
        int videoHeight = videoSize.getHeight();
        Point displaySize = getDisplaySize();
        int displayWidth  = 0;
        int displayHeight = 0;

        if (displaySize == null)
        {
            return -1;
        }
        else
        {
            displayWidth  = displaySize.x;
            displayHeight = displaySize.y;
        }

        // Example: a 1920x1080 video on a 1080x1920 display gives 1.78 against 0.56, so 0. A
        // 1280x720 video on a 1920x1080 display gives 0.667 for both, and the tie yields 1.
        float widthFactor  = (float)videoWidth / (float)displayWidth;
        float heightFactor = (float)videoHeight / (float)displayHeight;

        return widthFactor > heightFactor ? 0 : 1;
    }

    /**
     * TextureViewの設定
     *
     * @return TextureViewを設定できた場合はtrue, それ以外はfalse
     */
    protected boolean setupTextureView()
    {
        // Takes the player's texture view into this screen. It returns false when there is no
        // player, no texture view, or detachFromParent fails; onResume treats false as error 1207.
        if (player == null)
        {
            return false;
        }

        VideoTextureView textOutput = player.getTextOutput();
        if (textOutput != null && textOutput.detachFromParent())
        {
            textureView = textOutput;
            textureView.setVideoRatio(viewData.getCallback());
            // The surface listener drives the frame count and hides the loader. The attachment
            // listener is cleared so this screen does not react to attach events.
            textureView.setSurfaceTextureListener(surfaceListener);
            textureView.setAttachmentListener(null);
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textureView.setLayoutParams(videoParams);
            // Index 0 puts the video behind every other root child, so the video layer's
            // thumbnail, loader and menu draw on top.
            rootLayout.addView(textureView, 0);
            Configuration config = activity.getResources().getConfiguration();
            // The same multi-window and orientation choice as in the layout methods sets the
            // initial position before the next layout pass.
            if (isMultiWindowMode())
            {
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    setVideoLayoutCentered();
                }
                else
                {
                    centerVideoLayout();
                }
            }
            else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                layoutVideoPortrait();
            }
            else
            {
                layoutVideoLandscape();
            }
            return true;
        }
        return false;
    }

    /**
     * 動画表示前のサムネイル設定
     */
    protected void refreshThumbnail()
    {
        // The loader stays visible until onChanged reports the thumbnail result and hides it.
        if (thumbnailView == null || viewData == null)
        {
            return;
        }
        // サムネイル用ローダーの表示
        showLoading();
        // サムネイルの取得と描画
        thumbnailView.bind(viewData);
    }

    /**
     * ローダー表示
     */
    protected void showLoading()
    {
        // Posted to the main thread because it is also called from player state callbacks.
        if (loadingIndicator == null)
        {
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
            loadingIndicator.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 一定時間後にメニューを隠す
     */
    protected void scheduleHideControls()
    {
        // The scheduler task does not touch views itself; it posts hideControls to the main thread
        // after 3000 ms under hideTimerId.
        BackgroundTaskScheduler.Task hide = new BackgroundTaskScheduler.Task() {
            @Override
            public void run() {
                ThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                    }
                });
            }
        };
        BackgroundTaskScheduler.schedule(hideTimerId, hide, 3000);
    }

    /**
     * メニューをフェードアウトで隠す
     */
    protected void hideControls()
    {
        // Nothing to do if the menu is already hidden, and the menu stays pinned while paused or
        // ended because the fade runs only during playback.
        if (menuLayer == null || menuLayer.getVisibility() == View.GONE)
        {
            return;
        }

        if (player == null || player.isEnded() || !player.isPlaying())
        {
            return;
        }

        // clearAnimation drops a fade still pending from an earlier call before a new one is set.
        menuLayer.clearAnimation();
        Animation hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // If playback ends just as the fade starts, the fade is cancelled so the end
                // screen keeps its menu.
                if (player != null && player.isEnded()) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (menuLayer != null) {
                    // The menu becomes GONE only if playback has not ended by the time the 200 ms
                    // fade finishes.
                    if (player != null && !player.isEnded()) {
                        menuLayer.setVisibility(ViewGroup.GONE);
                    }
                }

                // In normal portrait the skip area replaces the faded menu, matching the
                // applyNormalLayout rule that they never show together.
                if (!isMultiWindowMode()
                        && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (skipLayer != null && !player.isEnded()) {
                        skipLayer.setVisibility(ViewGroup.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuLayer.setAnimation(hideAnimation);
    }

    /**
     * プログレスチェック
     */
    protected void scheduleProgressCheck()
    {
        // Returns early if the progress timer already runs, so at most one polling loop exists.
        if (BackgroundTaskScheduler.isRunning(progressTimerId))
        {
            return;
        }
        // リトライ中のタスクが存在する場合はストップする
        if (BackgroundTaskScheduler.isRunning("ID_SCHEDULER_RETRY"))
        {
            // An older retry is stopped first, so at most one retry is ever pending.
            BackgroundTaskScheduler.stopTask("ID_SCHEDULER_RETRY");
        }

        // 動画時間が取得できない場合はリトライ
        if (player == null || player.getDuration() < 0)
        {
            BackgroundTaskScheduler.Task retryProcess = new BackgroundTaskScheduler.Task() {
                @Override
                public void run() {
                    scheduleProgressCheck();
                }
            };
            BackgroundTaskScheduler.schedule("ID_SCHEDULER_RETRY", retryProcess, 100);
            return;
        }

        // 1000ミリ秒以上の場合、1000ミリ秒を適用する
        int interval = player.getDuration() / 1000;
        if (interval > 1000)
        {
            interval = 1000;
        }

        BackgroundTaskScheduler.Task progress = new BackgroundTaskScheduler.Task() {
            @Override
            public void run() {
                ThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                });
            }
        };
        // The progress task posts updateProgress to the main thread; the retry that led here is
        // then stopped.
        BackgroundTaskScheduler.scheduleRepeating(progressTimerId, progress, interval);
        BackgroundTaskScheduler.stopTask("ID_SCHEDULER_RETRY");
    }

    /**
     * 広告イベント用のリスナーを初期化
     *
     * @param vastData vastパース済みデータ
     * @return 初期化に成功した場合true, 失敗した場合はfalse
     */
    protected boolean startAdPlayback(VastData vastData)
    {
        // Returns false when context, VAST data, management ID, ad entry or player is missing,
        // which onCreate turns into error 1205.
        if (context == null || vastData == null || TextUtils.isEmpty(managementId) || viewData == null || player == null)
        {
            return false;
        }

        // Any earlier tracker session is ended before initAdEvents picks or creates the tracker,
        // so a reused tracker starts a fresh session.
        notifyAdReset();
        initAdEvents(vastData);

        // 再生時間を取得する
        adListener.startSession(new BackgroundTaskScheduler.Task() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (player == null) {
                    return;
                }

                if (player.getState() != -1) {
                    try {
                        adListener.onTimeUpdate(
                                player.getBufferedPercentage(), player.getPosition(), player.getDuration());
                    } catch (NullPointerException e) {
                        AdInfo error = buildError(1200, "Failed get Percentage Information.");
                        AdLog.errorWithTag("YJVideoAdSDK", error.toString());
                        handleError(error);
                    }
                }
            }
        });
        return true;
    }

    /**
     * プログレスタイマーの停止
     */
    protected void cancelTimers()
    {
        // Only the progress and retry timers are stopped; the menu hide timer keeps its own ID and
        // is not cancelled here.
        BackgroundTaskScheduler.stopTask(progressTimerId);
        BackgroundTaskScheduler.stopTask("ID_SCHEDULER_RETRY");
    }

    /**
     * トラッキングの終了
     */
    protected void notifyAdReset()
    {
        // トラッキング停止
        if (adListener != null)
        {
            adListener.endSession();
        }
    }

    /**
     * 横画面用の動画配置
     */
    protected void layoutVideoLandscape()
    {
        // Used for normal landscape; it produces the same centered rules as centerVideoLayout.
        if (textureView != null && videoLayer != null)
        {
            // textureView
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(videoParams);
            int orientation = getOrientationType();
            textureView.setFullscreenOrientationType(orientation);

            // videoLayer
            RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            layerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoLayer.setLayoutParams(layerParams);
        }
    }

    /**
     * サムネイル読み込み結果の通知
     */
    @Override
    public void onChanged()
    {
        // The loader is hidden for every outcome, and thumbnail failures are only logged, never
        // passed to handleError, so the ad can still play without a preview.
        hideLoading();
        int status = thumbnailView.getStatus();
        // Status 5 logs network error 1217 and statuses 0 and 1 are not errors; 2, 3 and 4 map to
        // codes 1206, 1218 and 1214, and any other value to 1200.
        if (status == 5)
        {
            String message = buildError(1217, "Network disconnecting.").toString();
            AdLog.warnWithTag("YJVideoAdSDK", message);
            return;
        }
        else if (status == 1 || status == 0)
        {
            return;
        }

        AdInfo error;
        switch (status)
        {
            case 2:
                // サムネURL取得不可
                error = buildError(1206, "Failed get thumbnail URL.");
                break;
            case 3:
                // サムネイル画像取得不可
                error = buildError(1218, "Failed get thumbnail Image.");
                break;
            case 4:
                // 内部無効パラメータ
                error = buildError(1214, "Failed get necessary inner data.");
                break;
            default:
                error = buildError(1200, "Unexpected problem has occurred.");
                break;
        }
        AdLog.warnWithTag("YJVideoAdSDK", error.toString());
    }

    /**
     * Activity生成時の初期化
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: intent extras and the ad entry are validated, VAST data is checked, then
        // views are built, the player is attached, tracking starts, controls are built, and only
        // then is the content view set and the layout applied.
        AdInfo error;
        Intent intent = activity.getIntent();
        if (intent == null)
        {
            error = buildError(1211, "Failed get Intent Data");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            // These early failures call reportFailure, which reports code 0 with an empty message;
            // the specific code only reaches the log.
            reportFailure();
            return;
        }

        keyName = intent.getStringExtra("KEY_NAME");
        if (TextUtils.isEmpty(keyName))
        {
            error = buildError(1212, "KeyName is not set, please start activity via startActivity method.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            reportFailure();
            return;
        }
        managementId = intent.getStringExtra("MANAGEMENT_ID");
        if (TextUtils.isEmpty(managementId))
        {
            error = buildError(1213, "managementId is not set, please start activity via startActivity method.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            reportFailure();
            return;
        }
        viewDataFactory = AdCache.getInstance();
        viewData = viewDataFactory.getAd(managementId);
        if (viewData == null)
        {
            error = buildError(1214, "YJVideoViewData is null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            reportFailure();
            return;
        }
        // Opening the screen clears the closed mark, so onResume auto-plays unless something
        // closes it again.
        viewData.setClosed(false);

        adId = intent.getStringExtra("AD_ID");
        // A missing ad ID is only a warning because it is used only inside error information.
        if (TextUtils.isEmpty(adId))
        {
            error = buildError(1201, "AdId is not set, please start activity via startActivity method.");
            AdLog.warnWithTag("YJVideoAdSDK", error.toString());
        }

        // requestWindowFeature runs before any setContentView call, as Android requires.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //  音量ボタンの音量調整は、端末の音量に対しての調整
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        vastData = viewData.getExtras();
        if (vastData == null)
        {
            error = buildError(1204, "VastData is null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            handleError(error);
            return;
        }

        // A description is filled from the VAST data only when the entry has none.
        if (TextUtils.isEmpty(viewData.getDescription()))
        {
            viewData.setDescription(VastUtils.getDescription(vastData));
        }

        // ルートのレイアウト作成
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.BLACK);

        // 動画レイヤー
        videoLayer = new FullscreenLayout(context, true);
        videoLayer.setId(videoLayerId);
        // The video layer sizes itself from the entry's aspect-ratio provider, the same one
        // getOrientationType and the texture view use.
        videoLayer.setRatioProvider(viewData.getCallback());

        // プレビューイメージの設定
        thumbnailView = new ThumbnailView(context);
        thumbnailView.setCallback(this);
        // The thumbnail load starts before the view is attached, and the loader shows once
        // loadingIndicator exists.
        refreshThumbnail();
        videoLayer.addView(thumbnailView);
        rootLayout.addView(videoLayer);

        // LPの設定
        if (!setupLpWebView())
        {
            // Without a usable landing-page URL the retry overlay is shown at once; its retry
            // button only hides the overlay because no WebView exists.
            setupLpOverlay();
            lpOverlay.setVisibility(View.VISIBLE);
        }

        progressBar = new ProgressBarView2(context);
        // The bar is anchored to menuBarId, the ID given to the landing-page menu bar when one
        // exists.
        progressBar.setupBar(menuBarId);
        progressBar.layoutAboveAnchor();
        rootLayout.addView(progressBar);

        // ビデオプレイヤーの設定
        player = viewData.getVideoFile();
        if (player == null)
        {
            error = buildError(1202, "Player is null onCreate.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            handleError(error);
            return;
        }
        // From here on player callbacks go to the activity object; replay, onPause and
        // onPlayerStateChanged detach and restore this listener around their own pause and seek
        // calls.
        player.setListener(activity);
        if (!startAdPlayback(vastData))
        {
            error = buildError(1205, "Failed to start a playerObserver.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            handleError(error);
            return;
        }
        // A close label from the VAST data wins; otherwise a string resource is used. It must be
        // set before setupContainer and before the skip button setup below.
        closeLabel = VastUtils.getCloseLabel(vastData);
        if (TextUtils.isEmpty(closeLabel)) {
            closeLabel = activity.getResources().getText(R.string.k).toString();
        }

        setupContainer();
        // 動画をタップするとコントローラーを表示
        videoLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video fades a visible menu (only while playing) or shows a hidden
                // one, hides the skip area and re-arms the 3-second auto-hide.
                if (menuLayer.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    if (menuLayer != null) {
                        menuLayer.setVisibility(ViewGroup.VISIBLE);
                    }
                    if (skipLayer != null) {
                        // 画面表示を起因とした場合に、スキップ画面を表示しない
                        skipLayer.setVisibility(ViewGroup.GONE);
                    }
                    scheduleHideControls();
                }
            }
        });
        // The menu starts hidden and is placed under the root or the video layer by
        // attachMenuLayer.
        menuLayer.setVisibility(View.GONE);
        attachMenuLayer(isMultiWindowMode());

        bottomBar = new SkipButton(activity);
        bottomBar.setup(controlClickListener, closeLabel);
        bottomBar.applyLayout();
        rootLayout.addView(bottomBar);
        // The skip button starts hidden; applyLayout and startPlayback show it in landscape or
        // multi-window.
        bottomBar.setVisibility(View.GONE);
        // The skip area exists only for ads that are not auto-play, and isSkipEnabled gates every
        // use of it.
        if (isSkipEnabled())
        {
            skipLayer = new SlideOutView(context);
            skipLayer.setupViews(skipLayerId, false);
            skipLayer.attachToAnchor();
            // The layout params set up by attachToAnchor are replaced by RelativeLayout params of
            // the same size, aligned bottom-right inside the video layer.
            ViewGroup.LayoutParams orgLayoutParams = skipLayer.getLayoutParams();
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    orgLayoutParams.width, orgLayoutParams.height);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipLayer.setLayoutParams(relativeLayoutParams);
            videoLayer.addView(skipLayer);
        }

        // ローダーの設定
        loadingIndicator = new LoadingView(activity);
        loadingIndicator.layoutSpinner();
        loadingIndicator.setVisibility(View.GONE);
        // The loader starts hidden and is added last, so it draws above the thumbnail and skip
        // area inside the video layer.
        videoLayer.addView(loadingIndicator);

        activity.setContentView(rootLayout);
        if (progressView != null) {
            // The compact progress layout is used only in multi-window with the skip view;
            // onPictureInPictureChanged applies the same rule.
            if (isMultiWindowMode() && isSkipEnabled()) {
                progressView.applyCompactLayout();
            } else {
                progressView.applyWideLayout();
            }
        }
        // The fit mode is set before applyLayout so the layout helpers and the video layer agree
        // on it.
        updateFullscreenOrientation();
        applyLayout(activity.getResources().getConfiguration());
        // The landing page loads only if it has not finished before and the WebView is actually
        // visible, which after applyLayout means normal portrait; rotation and window-mode
        // callbacks repeat this check.
        if (!pageLoaded && webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.loadAdUrl(lpUrl);
        }
    }

    /**
     * 縦画面用の動画 上フィット配置
     */
    protected void layoutVideoPortrait()
    {
        // Removes the centering rule and pins the video to the top, which gives the portrait split
        // with the landing page below.
        if (textureView != null && videoLayer != null)
        {
            // textureView
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textureView.setLayoutParams(videoParams);
            int orientation = getOrientationType();
            textureView.setFullscreenOrientationType(orientation);

            // videoLayer
            RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            layerParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoLayer.setLayoutParams(layerParams);
        }
    }

    /**
     * 多画面モード遷移の変更に対応
     *
     * @param isInMultiWindowMode マルチウインドウ状態
     */
    @Override
    public void onPictureInPictureChanged(boolean isInMultiWindowMode)
    {
        // The same sequence as onConfigurationChanged: fit mode, layout, menu re-parenting, then
        // the progress and mute layouts that depend on the new mode, and a deferred page load.
        updateFullscreenOrientation();
        applyLayout(activity.getResources().getConfiguration());
        reattachMenuLayer(isInMultiWindowMode);
        if (progressView != null) {
            if (isInMultiWindowMode && isSkipEnabled()) {
                progressView.applyCompactLayout();
            } else {
                progressView.applyWideLayout();
            }
        }
        if (muteButton != null) {
            muteButton.layoutBottomRight();
        }
        if (!pageLoaded && webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.loadAdUrl(lpUrl);
        }
    }

    /**
     * ミュートを解除する
     *
     * @param publishEvents イベントを送信するか否か
     */
    protected void unmute(boolean publishEvents)
    {
        // muteStateChanged is read before unmute() so tracking and action 4 fire only on a real
        // muted-to-unmuted change.
        if (player == null)
        {
            return;
        }
        boolean muteStateChanged = player.isMuted();
        player.unmute();
        if (muteButton != null)
        {
            muteButton.setIsMute(false);
        }
        if (muteStateChanged && adListener != null && publishEvents)
        {
            adListener.onUnmute();
            // アプリへのイベント送信
            sendAdEvent(4);
        }
    }

    /**
     * オーディオフォーカスをアバンドンする
     * @param audioAttributes OS Oreo以上の場合に指定するフォーカスリクエスト
     */
    protected void abandonAudioFocus(AudioFocusRequest audioAttributes)
    {
        // Called right after a granted request in requestAudioFocus. The API 26+ call is used only
        // when a request object is given; a failure is only logged at debug level.
        if (audioManager == null)
        {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioAttributes != null)
        {
            int state = audioManager.abandonAudioFocusRequest(audioAttributes);
            if (state == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
            {
                AdInfo error = buildError(1216, "Failed to abandon audio focus.");
                AdLog.debugWithTag("YJVideoAdSDK", error.toString());
            }
        }
        else
        {
            int state = audioManager.abandonAudioFocus(audioFocusListener);
            if (state == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
            {
                AdInfo error = buildError(1216, "Failed to abandon audio focus.");
                AdLog.debugWithTag("YJVideoAdSDK", error.toString());
            }
        }
    }

    /**
     * 処理なし
     */
    @Override
    public void onProgressChanged(int duration)
    {
    }

    /**
     * 残り時間と再生位置の更新
     */
    protected void updateProgress()
    {
        // Player state 4 is passed as the completion flag, the same state that
        // onPlayerStateChanged treats as playback end.
        if (player == null || progressView == null)
        {
            return;
        }
        long position = player.getPosition();
        long duration = player.getDuration();
        boolean isCompleted = (player.getState() == 4);

        progressView.updateProgress(position, duration, isCompleted);
    }

    /**
     * LP読み込み失敗の表示
     */
    protected void showLpOverlay()
    {
        // Used when a main-frame load error is recorded and the page finishes in normal portrait.
        if (webView != null)
        {
            webView.setVisibility(View.GONE);
        }
        if (lpOverlay != null)
        {
            lpOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * アクションを送信する
     *
     * @param actionId アクションID
     */
    protected void sendAdEvent(int actionId)
    {
        // Actions without a message go through sendAdEventWithMessage with null.
        sendAdEventWithMessage(actionId, null);
    }

    /**
     * アクションを送信する
     *
     * @param actionId アクションID
     * @param message 送信するメッセージ
     */
    protected void sendAdEventWithMessage(int actionId, String message)
    {
        // The action is dropped silently without context, management ID, ad entry or dispatcher,
        // so event calls are never errors even during teardown.
        if (context == null || TextUtils.isEmpty(managementId) || viewData == null)
        {
            return;
        }
        ActionDispatcher overlay = viewData.getOverlay();
        if (overlay == null)
        {
            return;
        }
        overlay.sendAction(context, actionId, message);
    }

    /**
     * エラーパラメータ付きアクションの送信
     *
     * @param message エラー内容
     */
    protected void reportErrorEvent(AdInfo message)
    {
        // Uses the same guards as the other senders; errors go out as action 8 through the
        // dispatcher's callback variant.
        if (context == null || TextUtils.isEmpty(managementId) || viewData == null) {
            return;
        }
        ActionDispatcher overlay = viewData.getOverlay();
        if (overlay == null) {
            return;
        }
        overlay.sendActionWithCallback(context, 8, message);
    }

    /**
     * Bool型のアクションの送信
     *
     * @param value アクションの値
     */
    protected void sendMuteEvent(boolean value)
    {
        // Mute state goes out as action 13 with a boolean flag, which setupControls sets from
        // VideoAdManager.isEnabled().
        if (context == null || TextUtils.isEmpty(managementId) || viewData == null) {
            return;
        }
        ActionDispatcher overlay = viewData.getOverlay();
        if (overlay == null) {
            return;
        }
        overlay.sendActionWithFlag(context, 13, value);
    }

    /**
     * Controllerを作成
     */
    protected void createControls()
    {
        // Every control is created here except the mute button or info bar, only one of which
        // exists, chosen by isSkipEnabled; the other stays null and all uses check for null.
        progressView = new ControlBar(activity);
        closeButton = new CloseButton(activity);
        playButton = new PlayPauseButton(activity);
        endCard = new AdOverlayLayout(activity);
        companionView = new DualButtonPanel(activity);
        if (isSkipEnabled())
        {
            skipView = new InfoBarView(activity);
        }
        else
        {
            muteButton = new MuteButton(activity);
        }
    }

    /**
     * 端末の向きが変わった場合
     *
     * @param newConfig 新しい向き
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Activity 終了後の画面回転対応
        if (activity != null && activity.isFinishing())
        {
            // A configuration change that arrives while the activity is finishing is ignored so
            // views are not rearranged during teardown.
            return;
        }

        updateFullscreenOrientation();
        applyLayout(newConfig);

        // 動画エリアにボタン配置
        reattachMenuLayer(isMultiWindowMode());
        // On API 29+ the landing-page menu icons are reset after the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && lpMenuBar != null)
        {
            lpMenuBar.resetIcons();
        }
        if (!pageLoaded && webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.loadAdUrl(lpUrl);
        }

        // The texture view is moved back into this screen after the layout pass, again skipped if
        // the activity has begun finishing by then.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                setupTextureView();
            }
        });
    }

    /**
     * Activity破棄
     */
    @Override
    public void onDestroy()
    {
        // Stops polling, clears the completed and skipped flags set by the layouts, and calls
        // restorePaused on the entry.
        cancelTimers();

        if (viewData != null)
        {
            viewData.setCompleted(false);
            viewData.setSkipped(false);
            viewData.restorePaused();
        }

        // Both the bitmap and drawable are cleared so the thumbnail image is no longer referenced
        // from this view.
        if (thumbnailView != null)
        {
            thumbnailView.setImageBitmap(null);
            thumbnailView.setImageDrawable(null);
        }
        try
        {
            activity.unregisterReceiver(becomingNoisyReceiver);
        }
        catch (IllegalArgumentException e)
        {
            AdInfo error = buildError(1215, "Tried to unregister invalid broadcastReceiver.  IllegalArgumentException=" + e.getMessage());
            AdLog.warnWithTag("YJVideoAdSDK", error.toString());
        }
    }

    /**
     * Activity戻るボタン処理のハンドリング
     *
     * @param keyCode キーコード
     * @param event キーイベント
     * @return 戻るボタン処理の成否
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is always consumed. Repeated finish calls end early at finishActivity's
        // isFinishing check, and the WebView goes back when it exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiWindowOrLandscape()) {
                finishActivity();
            }
            // WebViewの場合はリンクの戻り処理を行う
            if (webView == null || !webView.canGoBack()) {
                finishActivity();
            }

            if (webView != null) {
                webView.goBack();
            }
            return true;
        }

        return false;
    }

    /**
     * Activity一時停止
     */
    @Override
    public void onPause()
    {
        // paused and the pause time are recorded before any guard, so the 30-minute check in
        // onResume works even when there is no player.
        paused = true;
        pausedAtMillis = System.currentTimeMillis();

        if (activity == null || player == null)
        {
            return;
        }

        // If the shared flag says unmuted, the player is muted on leaving; events go out only when
        // the activity is finishing.
        if (!VideoAdManager.isEnabled())
        {
            if (activity != null && activity.isFinishing()) {
                mute(true);
            } else{
                mute(false);
            }
        }

        pausedAtMillis = System.currentTimeMillis();
        boolean isFinishing = activity.isFinishing();
        // On finish the tracker leaves fullscreen and action 6 is sent. The OM session drops this
        // screen's obstructions and resumes on the loader's own ad view with its own obstructions.
        if (isFinishing)
        {
            if (adListener != null)
            {
                adListener.onExitFullscreen();
            }
            sendAdEvent(6);
            // OMSDK  セッション復帰
            if (viewData != null)
            {
                Ad2 loader = viewData.getLoader();
                if (loader != null && loader.getOmSession() != null)
                {
                    if (!HtmlBuilder.removeFriendlyObstructions(loader.getOmSession()))
                    {
                        AdLog.error("Failed to remove the friendly obstruction registered in YJVideoAdInstantLp.");
                    }
                    if (!HtmlBuilder.resumeSession(loader.getOmSession(), loader.getOmAdView(), loader.getObstructions()))
                    {
                        AdLog.error("Failed to resume OM SDK while jump back to Inline VideoAdView.");
                    }
                }
            }
        }

        // A screen that is merely backgrounded pauses with events while the activity listener is
        // detached, then marks the entry closed so onResume keeps it paused.
        if (player.isPlaying() && !activity.isFinishing())
        {
            player.setListener(null);
            // 停止
            pausePlayback(true);

            if (viewData != null)
            {
                viewData.setClosed(true);
            }
            player.setListener(activity);
        }
    }

    /**
     * Player側のエラー発生の取得
     */
    @Override
    public void onPlayerError(Exception e)
    {
        // Every player error is fatal: it becomes code 1203 with the exception message and leads
        // to the error screen.
        AdInfo error = buildError(1203, "Problem occurs in Player. ExoPlaybackException=" + e.getMessage());
        AdLog.errorWithTagAndThrowable("YJVideoAdSDK", error.toString(), e);
        handleError(error);
    }

    /**
     * PlayerStateの変更検知
     *
     * @param playWhenReady 再生するか否か
     * @param playbackState 再生状態
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        // States 0 and 2 show the loader, and state 3 hides it and refreshes progress.
        switch (playbackState) {
            case 0:
                showLoading();
                break;
            case 2:
                showLoading();
                break;
            case 3:
                hideLoading();
                updateProgress();
                break;
            // In state 4 the player is paused with the listener detached so the pause does not
            // feed back into this handler; the end screen is then shown and action 7 sent.
            case 4:
                // 再生完了
                if (player != null && activity != null) {
                    player.setListener(null);
                    player.pause();
                    player.setListener(activity);
                }
                showEndCard();
                sendAdEvent(7);
                break;
        }
        // The tracker receives every state, including ones not handled above.
        if (adListener != null)
        {
            adListener.onPlayerStateChange(playbackState);
        }
    }

    /**
     * Activity再開
     */
    @Override
    public void onResume()
    {
        // paused is cleared before the guards so play button taps work again even if setup then
        // fails.
        paused = false;
        if (activity == null || activity.isFinishing())
        {
            return;
        }

        if (viewData == null)
        {
            return;
        }

        // An entry disabled by handleError cannot be resumed, so reopening after an error reports
        // 1210.
        if (!viewData.isEnabled())
        {
            AdInfo error = buildError(1210, "Failed onResume because isValid is false.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            handleError(error);
            return;
        }
        // The texture must be attached synchronously; the rest is posted to the main thread.
        if (!setupTextureView())
        {
            AdInfo error = buildError(1207, "Failed to setup a textureView.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            handleError(error);
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (viewData == null) {
                    return;
                }
                if (player == null) {
                    AdInfo error = buildError(1202, "Player is null onResume.");
                    AdLog.errorWithTag("YJVideoAdSDK", error.toString());
                    handleError(error);
                    return;
                }

                if (textureView == null) {
                    AdInfo error = buildError(1208, "TextureView is null.");
                    AdLog.errorWithTag("YJVideoAdSDK", error.toString());
                    handleError(error);
                    return;
                }

                // ミュート状態の更新
                if (VideoAdManager.isEnabled()) {
                    mute(false);
                }
                else {
                    unmute(false);
                }

                // 長時間停止状態の時に、プレイヤーを初期化する
                if (pausedAtMillis != -1) {
                    if (!TextUtils.isEmpty(viewData.getContentType()) && null != player.getDataSource() && player.getTextOutput() != null) {
                        long now = System.currentTimeMillis();
                        // 30分以上停止していた場合は作り直す
                        if ((now - pausedAtMillis) > 30 * 60 * 1000) {
                            int resumePos = player.getPosition();
                            player.release();
                            VideoPlayer newPlayer = createPlayer();
                            newPlayer.setListener(activity);
                            newPlayer.setDataSource(player.getDataSource().toString());
                            newPlayer.setTextOutput(player.getTextOutput());
                            player = newPlayer;
                            // 最終ポジションの復帰
                            player.seekTo(resumePos);
                            viewData.setVideoFile(player);
                        }
                    }
                }

                // In player state 1 the player needs preparing. This requires a network connection
                // and a stored surface, and each failure goes to the error screen.
                if (player.getState() == 1) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        AdInfo error = buildError(1217, "Network connection is not available.");
                        AdLog.errorWithTag("YJVideoAdSDK", error.toString());
                        handleError(error);
                        return;
                    }
                    if (viewData.getSurface() == null) {
                        AdInfo error = buildError(1209, "Surface is null");
                        AdLog.errorWithTag("YJVideoAdSDK", error.toString());
                        handleError(error);
                        return;
                    }

                    showLoading();
                    player.prepare();
                    player.setSurface(viewData.getSurface());
                    viewData.setStartTime(System.currentTimeMillis());
                    int resumePosition = viewData.getPosition();

                    // A saved position other than 0 is used for seeking, except when the entry's
                    // muted flag is set, in which case the flag is cleared and no seek happens.
                    if (resumePosition != 0) {
                        if (viewData.isMuted()) {
                            viewData.setMuted(false);
                        } else {
                            player.seekTo(resumePosition);
                        }
                    }
                }

                // 閉じるを押した or 再生完了の場合以外は自動再生
                if (viewData.isClosed() || player.isEnded() || paused) {
                    // pausedAtMillis of -1 means onPause has never run for this controller, so a
                    // first open of an already ended ad replays from the start.
                    if (pausedAtMillis == -1 && player.isEnded() && !paused) { // 初回用
                        replay();
                    } else if (paused) {
                        if (player.isEnded()) {
                            replay();
                        }

                        player.setListener(null);
                        // 停止
                        pausePlayback(true);

                        player.setListener(activity);

                        viewData.setClosed(true);
                        updateProgress();
                    }

                } else {
                    // Events are sent for this start only when the entry reports fullscreen.
                    startPlayback(viewData.isFullscreen());
                }
                // OMSDK 再アタッチ
                if (viewData.getLoader() != null && viewData.getLoader().getOmSession() != null) {
                    AdSessionHolder holder = viewData.getLoader().getOmSession();
                    if (!HtmlBuilder.resumeSession(holder, textureView, getFriendlyObstructions())) {
                        AdLog.error("Failed to restart OM SDK at YJVideoAdInstantLpDesign.");
                    }
                }
            }
        });
    }

    /**
     * 一時的なフォーカス移動を検知
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Ignored without a player or while finishing.
        if (player == null)
        {
            return;
        }
        if (activity != null && activity.isFinishing())
        {
            return;
        }
        if (!hasFocus)
        {
            // Losing focus pauses playback; an ended video gets its pause 100 ms later via a
            // Handler on the current thread's looper. In both cases the entry is marked closed and
            // the menu shown.
            if (player.isPlaying()) {
                pausePlayback(true);
            } else if (player.isEnded()) {
                Handler pauseHandler = new Handler();
                pauseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pausePlayback(true);
                    }
                }, 100);
            }
            if (viewData != null) {
                viewData.setClosed(true);
            }
            if (menuLayer != null) {
                menuLayer.setVisibility(ViewGroup.VISIBLE);
            }
            if (skipLayer != null) {
                skipLayer.setVisibility(ViewGroup.GONE);
            }
        }
        else
        {
            // Regaining focus makes a brief audio focus request, see requestAudioFocus.
            requestAudioFocus();

            // For one specific device model and OS release the root layout is also asked to
            // redraw.
            if ("Nexus 5".equals(android.os.Build.MODEL))
            {
                String build = Build.VERSION.RELEASE;

                if ("5.0".equals(build) || "5.0.1".equals(build))
                {
                    if (rootLayout != null)
                    {
                        // 特定端末・OSバージョンでは再描画を要求する
                        rootLayout.postInvalidate();
                    }
                }
            }
        }
    }

    /**
     * 自動再生でない広告か判定
     *
     * @return 自動再生でなければtrue
     */
    protected boolean isSkipEnabled()
    {
        // True for ads that are not auto-play; this chooses the info bar over the mute button,
        // creates the skip area and, in multi-window, the compact progress layout.
        if (viewData == null)
        {
            return false;
        }
        return !viewData.isAutoPlay();
    }

    /**
     * Loaderの非表示
     */
    protected void hideLoading()
    {
        // Posted to the main thread because the surface and player callbacks that call it may run
        // elsewhere.
        if (loadingIndicator == null)
        {
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                loadingIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * エラー画面の表示
     *
     * @param error エラー文言
     */
    protected void handleError(AdInfo error)
    {
        // Disabling the entry makes later onResume calls fail with 1210; the OM session gets an
        // error report before the player is stopped and tracking ends.
        if (viewData != null)
        {
            viewData.setEnabled(false);
            Ad2 loader = viewData.getLoader();
            if (loader != null && loader.getOmSession() != null)
            {
                HtmlBuilder.reportSessionError(loader.getOmSession(), "Fail to play the video.");
                AdLog.debug("Viewable Controller videoError called.");
            }
        }
        if (player != null)
        {
            player.stop();
        }
        cancelTimers();
        notifyAdReset();

        // The error screen is built even if onCreate failed early, so the root and video layer are
        // created here when missing.
        ImageCaptionView imageCaptionView = new ImageCaptionView(activity);
        imageCaptionView.setupViews(1);
        imageCaptionView.centerLayout();

        if (rootLayout == null)
        {
            rootLayout = new RelativeLayout(context);
            rootLayout.setBackgroundColor(Color.BLACK);
        }

        if (closeButton == null)
        {
            closeButton = new CloseButton(activity);
            closeButton.setup(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            closeButton.applyLayout();
        }
        else
        {
            // An existing close button is detached from its current parent, since a view can only
            // have one parent, and then reused in the error layout.
            ViewParent closeButtonParent = closeButton.getParent();
            if (closeButtonParent != null && closeButtonParent instanceof ViewGroup)
            {
                ((ViewGroup) closeButtonParent).removeView(closeButton);
            }
        }

        if (videoLayer == null)
        {
            videoLayer = new FullscreenLayout(context, true);
            videoLayer.setId(videoLayerId);
            rootLayout.addView(videoLayer);
        }
        else
        {
            // Clearing the video layer removes the thumbnail, loader, skip area and menu layer if
            // attached there; root children such as the WebView stay.
            videoLayer.removeAllViews();
        }

        RelativeLayout errorMsgLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorMsgLayout.setLayoutParams(params);
        errorMsgLayout.addView(closeButton);
        errorMsgLayout.addView(imageCaptionView);
        videoLayer.addView(errorMsgLayout);

        // setContentView is called again so the error screen shows even when onCreate stopped
        // before its own setContentView.
        activity.setContentView(rootLayout);

        if (error != null)
        {
            // A null error skips reporting; reportFailure passes code 0 with an empty message.
            reportErrorEvent(error);
        }
    }

    /**
     * LP読み込み失敗時の再試行表示を作成
     */
    protected void setupLpOverlay()
    {
        // Only one overlay is created; later calls reuse it.
        if (lpOverlay != null)
        {
            return;
        }
        lpOverlay = new ReplayPanel(context);
        // Retry hides the overlay, clears the error flag, and reloads the landing-page URL when a
        // WebView exists.
        lpOverlay.setupViews(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lpOverlay.setVisibility(View.GONE);
                lpError = false;
                if (webView != null) {
                    webView.loadAdUrl(lpUrl);
                }
            }
        }, videoLayerId);
        // The overlay is placed below the video layer, in the same slot as the WebView.
        lpOverlay.layoutBelowAnchor();
        rootLayout.addView(lpOverlay);
    }

    /**
     * LPの設定
     *
     * @return boolean LPの設定の成否
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected boolean setupLpWebView()
    {
        if(vastData == null) {
            return false;
        }

        // Returns false when the VAST data has no landing-page URL or one without an http, https
        // or market scheme, and onCreate then shows the retry overlay.
        lpUrl = VastUtils.getLpUrl(vastData);
        if (TextUtils.isEmpty(lpUrl)) {
            AdInfo error = buildError(1206, "LP URL is null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            return false;
        }

        if (!isSupportedUrl(lpUrl)) {
            AdInfo error = buildError(1219, "LP URL does not have a scheme of http, https or market.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            return false;
        }

        //< LP下部のメニュー
        lpMenuBar = new ControlBar2(context);
        lpMenuBar.setupButtons();
        lpMenuBar.layoutAtBottom();
        // onForward clears the error and reloads; onRewind goes back or finishes the activity on
        // the first page; onPlayPause goes forward when possible. After navigation setPlaying
        // mirrors canGoForward.
        lpMenuBar.setLpMenuBarListener(new ControlBar2.ControlListener() {
            @Override
            public void onClose() {
                finishActivity();
            }

            @Override
            public void onForward() {
                if (webView == null)
                {
                    return;
                }
                lpError = false;
                webView.stopLoading();
                webView.reload();
            }

            @Override
            public void onRewind() {
                if (webView == null)
                {
                    return;
                }
                if (!webView.canGoBack())
                {
                    // LPが最初の場合のみActivityを閉じる
                    finishActivity();
                    return;
                }
                webView.goBack();
                lpMenuBar.setPlaying(webView.canGoForward());
            }

            @Override
            public void onPlayPause() {
                if (webView == null)
                {
                    return;
                }
                if (!webView.canGoForward())
                {
                    return;
                }
                webView.goForward();
                lpMenuBar.setPlaying(webView.canGoForward());
            }
        });
        lpMenuBar.setId(menuBarId);
        rootLayout.addView(lpMenuBar);

        //< Webview作成
        webView = new AdWebView(context);
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView fills the space between the video layer and the landing-page menu bar.
        webViewLayoutParams.addRule(RelativeLayout.BELOW, videoLayerId);
        webViewLayoutParams.addRule(RelativeLayout.ABOVE, menuBarId);
        webView.setLayoutParams(webViewLayoutParams);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link handling is delegated to AdWebView.handleUrlOverride with the activity.
                return webView.handleUrlOverride(activity, url);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                if (lpMenuBar != null) {
                    // Each resource load refreshes the forward state on the menu bar.
                    lpMenuBar.setPlaying(InlineVideoAdController.this.webView.canGoForward());
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A page that finishes while the screen is not portrait is hidden again, since
                // only portrait shows the landing page.
                if (activity != null && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                {
                    webView.setVisibility(View.GONE);
                }
                // pageLoaded stops the rotation and window-mode callbacks from loading the page
                // again.
                pageLoaded = true;

                if (!isMultiWindowMode() && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    // In normal portrait a recorded error swaps the page for the retry overlay;
                    // otherwise the overlay is hidden and the page shown.
                    if (lpError)
                    {
                        setupLpOverlay();
                        showLpOverlay();
                    }
                    else
                    {
                        if (lpOverlay != null)
                        {
                            lpOverlay.setVisibility(View.GONE);
                        }
                        if (InlineVideoAdController.this.webView != null)
                        {
                            InlineVideoAdController.this.webView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older error callback marks any error; the API 21 variants below count only
                // main-frame failures.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // エラーが発生
                lpError = true;
            }

            @TargetApi(21)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame())
                {
                    // メインフレーム以外の場合は関係なし
                    return;
                }
                // エラーが発生
                lpError = true;
            }


            @TargetApi(21)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                if (!request.isForMainFrame())
                {
                    // メインフレーム以外の場合は関係なし
                    return;
                }
                // エラーが発生
                lpError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error, and the
                // error flag makes onPageFinished show the retry overlay.
                super.onReceivedSslError(view, handler, error);
                // エラーが発生
                lpError = true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is ignored until the bar reports ready. In normal portrait the bar
                // hides at 100 and shows below that; elsewhere it stays hidden.
                if (progressBar == null || !progressBar.isReady())
                {
                    // 初期化されていない場合
                    return;
                }
                progressBar.setProgress(newProgress);
                if (!isMultiWindowMode() && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                {
                    if (newProgress == 100)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        rootLayout.addView(webView);
        return true;
    }

    /**
     * Containerの初期化
     */
    protected void setupContainer() {
        // The menu container fills its parent; createControls must run before setupControls, which
        // adds the controls into it.
        this.menuLayer = new RelativeLayout(this.activity);
        this.menuLayer.setId(0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.menuLayer.setLayoutParams(layoutParams);
        createControls();
        setupControls();
    }

    /**
     * 広告トラッカーの生成
     *
     * @param vast Vast
     */
    protected VideoAdTracker createAdController(VastData vast)
    {
        throw null;
    }

    /**
     * プレイヤーの生成
     */
    protected VideoPlayer createPlayer()
            throws IllegalArgumentException
    {
        // Used by onResume to rebuild the player after a long pause, with the entry's content
        // type.
        return new ExoVideoPlayer(context, viewData.getContentType());
    }

    /**
     * リンクの種類を判断する
     * 判断基準は HTTP/HTTPs と market の場合は true とする
     *
     * @param link リンクURL
     * @return 対象のURLの場合は true
     */
    private boolean isSupportedUrl(String link)
    {
        // URLUtil.isNetworkUrl accepts http and https; market links are checked separately.
        return (URLUtil.isNetworkUrl(link) || MarketUrlUtils.isMarketUrl(link));
    }

    /**
     * 再生完了時の表示
     */
    protected void showEndCard()
    {
        // Multi-window and landscape use the companion panel and normal portrait the end card; the
        // thumbnail covers the last frame.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (isMultiWindowMode())
                {
                    if (endCard != null)
                    {
                        endCard.setVisibility(View.GONE);
                    }
                    if (companionView != null)
                    {
                        companionView.setVisibility(View.VISIBLE);
                    }
                }
                else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    if (endCard != null)
                    {
                        endCard.setVisibility(View.GONE);
                    }
                    if (companionView != null)
                    {
                        companionView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (endCard != null)
                    {
                        endCard.setVisibility(View.VISIBLE);
                    }
                    if (companionView != null)
                    {
                        companionView.setVisibility(View.GONE);
                    }
                }
                if (playButton != null)
                {
                    playButton.setVisibility(ViewGroup.GONE);
                }
                if (bottomBar != null)
                {
                    bottomBar.setVisibility(View.GONE);
                }
                // サムネイルの表示
                if (thumbnailView != null)
                {
                    thumbnailView.setVisibility(View.VISIBLE);
                }

                // コントローラの表示固定化
                if (menuLayer != null)
                {
                    // The menu is pinned visible; hideControls will not fade it because the player
                    // reports ended.
                    menuLayer.setVisibility(ViewGroup.VISIBLE);
                }
                if (skipLayer != null)
                {
                    skipLayer.setVisibility(ViewGroup.GONE);
                }
                hideLoading();
            }
        });
    }

    /**
     * エラーパラメータ生成
     *
     * @param code エラーコード
     * @param message エラーメッセージ
     * @return エラーパラメータ
     */
    protected AdInfo buildError(int code, String message)
    {
        // Every error carries the ad ID and key name read in onCreate; before they are read both
        // are still empty strings.
        return new AdInfo(adId, keyName, code, message);
    }

    /**
     * エラー送信(メッセージなし)
     */
    protected void reportFailure()
    {
        // Used for onCreate failures before the ad entry is usable; it shows the error screen with
        // code 0 and an empty message.
        handleError(buildError(0, ""));
    }
}
