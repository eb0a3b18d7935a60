/*
 * Shows one news article. onCreate sets up the view model, observes its article, error, loading
 * and custom-view LiveData, then asks it to load by the service type and id that detailData reads
 * from the launch intent. A loaded article is recorded as read, wires the comment footer and, on a
 * fresh start, puts an ArticleTimeLineFragment in the contents container; an error puts an
 * ErrorFragment there instead. Full-screen custom views from web content take over a separate
 * overlay, and back and onPause dismiss them first. Rx saves are collected in disposables and
 * cleared in onStop, and the destroyed flag stops late results from touching the UI.
 */
package jp.co.weltalin.android.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import appcontext.AppContextHolder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.ErrorFragment;
import jp.co.weltalin.android.news.app.fragment.detail.ArticleTimeLineFragment;
import jp.co.weltalin.android.news.app.fragment.detail.DetailArticleViewModel;
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import jp.co.weltalin.android.news.libs.detail.DetailData;
import jp.co.weltalin.android.news.libs.detail.DetailPageDataAccessor;
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData;
import jp.co.weltalin.android.news.libs.read.model.ReadFollowUpList;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;
import jp.co.weltalin.android.news.libs.tools.BuildProperty;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsAppIndex;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.customlogger.ActivitySensor;
import jp.co.weltalin.android.news.v2.app.view.CommentFooterView;
import jp.co.weltalin.android.news.v2.domain.Error;
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl;
import jp.co.weltalin.android.news.v2.domain.ReadingHistoryManager;
import jp.co.weltalin.android.news.v2.domain.ReadHistory;
import jp.co.weltalin.android.news.v2.domain.HistoryEntry;

import activity.BaseActivity;

import player.PlaybackController;

import news.ui.TooltipController;
import news.ui.ext.BuildVersionKt;
import news.ui.ext.SchedulerProvider;
import ext.DrawableUtil;
import kotlin.Unit;

public class DetailActivity extends BaseActivity implements DetailPageDataAccessor, ErrorFragment.RetryListener {
    /**
     * Set only in onDestroy; onDetailLoaded and onDetailError check it.
     */
    private boolean destroyed;
    /**
     * True between onResume and onPause; onWindowFocusChanged pauses playback only while this is
     * true.
     */
    private boolean resumed = false;
    private ActivitySensor activitySensor = new ActivitySensor(this);
    private DetailArticleViewModel viewModel;
    private DetailData detailData;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Callback of the last custom view shown by applyCustomViewState. Back and onPause call it to
     * hide the view. It is never reset to null, so those checks also ask the view model whether a
     * view is still showing.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View progressView;
    private NewsAppIndex appIndex;
    private TooltipController actionViewHelper;
    /**
     * Holds the tooltip view found in onCreateOptionsMenu and stays null when no tooltip was
     * shown. applyCustomViewState declares a local of the same name that shadows this field.
     */
    public View customView = null;

    /**
     * Records the read, wires the footer and places the article fragment. When the intent's
     * referrer extra is "topics_detail", both saves are skipped and the read mark is set at once.
     * Otherwise the history and action-program saves run on the io scheduler, and the read mark is
     * set on the main thread whether the action-program save succeeds or fails.
     */
    private void handleDetailLoaded(@NonNull NewsJoinDetailData data, Bundle savedInstanceState) {
        final String read_id = ReadHistory.Companion.readId(detailData.mServiceType, data.getArticleId(), data.getShannonContentId());
        final String url = data.getShare().getUrl();
        if (!"topics_detail".equals(getIntent().getStringExtra("referrer"))) {
            // The subscription goes into disposables so onStop can cancel it if the activity stops
            // first.
            disposables.add(new ReadingHistoryManager().add(new HistoryEntry(data)).subscribeOn(SchedulerProvider.INSTANCE.ioScheduler())
                                                        .observeOn(SchedulerProvider.INSTANCE.mainScheduler())
                                                        .subscribe(DetailActivity::onSaveSuccess, DetailActivity::onSaveError));
            disposables.add(new ActionProgramSaveServiceImpl().saveReadAchievedRx(new Date(), read_id)
                                      .subscribeOn(SchedulerProvider.INSTANCE.ioScheduler())
                                      .observeOn(SchedulerProvider.INSTANCE.mainScheduler())
                                      .subscribe(() -> onReadSaved(read_id, url), e -> onReadSaveError(read_id, url, e)));
        } else {
            new ReadHistory().setRead(read_id, detailData.mServiceType, url);
        }

        // The comment footer's share button shares the article as the share menu does; its other
        // targets open this article's comments, as the topic page's footer leads to its own.
        CommentFooterView footerView = findViewById(R.id.comment_footer);
        // The callback returns Unit.INSTANCE because the footer takes a Kotlin function type.
        footerView.setItemClickCallback(v -> {
            if (v.getId() == R.id.detail_header_share) {
                // Routes the footer's share button through onOptionsItemSelected with the
                // toolbar's share item, so the view model sees the same menu event and the same
                // dialog opens.
                onOptionsItemSelected(((Toolbar) findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share));
                return Unit.INSTANCE;
            }
            // The comment screen is opened with page type 1 and home-up disabled, using the ids of
            // the article captured by this lambda.
            startActivity(CommentBuilder.newBuilder(this).withPageType(1).withCanHomeUp(false)
                    .withArticleId(data.getArticleId()).withContentId(data.getShannonContentId()).getIntent());
            return Unit.INSTANCE;
        });

        // A fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one. commitAllowingStateLoss lets the commit go through even if
        // the article arrives after state has been saved.
        if (savedInstanceState == null) {
            Fragment fragment = new ArticleTimeLineFragment();
            Bundle args = new Bundle();
            args.putSerializable("article_data", data);
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().replace(R.id.contents, fragment, "fragment_detail").commitAllowingStateLoss();
        }
    }

    private static void onSaveSuccess() throws Exception {
    }

    private static void onSaveError(final Throwable e) throws Exception {
    }

    private void onReadSaved(final String read_id, final String url) throws Exception {
        new ReadHistory().setRead(read_id, detailData.mServiceType, url);
    }

    private void onReadSaveError(final String read_id, final String url, final Throwable e) throws Exception {
        new ReadHistory().setRead(read_id, detailData.mServiceType, url);
    }

    /**
     * Replaces whatever is in the contents container with an ErrorFragment under the same tag as
     * the article fragment, so a later successful load replaces it again.
     */
    private void showError(@NonNull final Error error) {
        findViewById(R.id.comment_footer).setVisibility(View.GONE);
        ErrorFragment fragment = ErrorFragment.newInstance(error, detailData);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contents, fragment, "fragment_detail");
        transaction.commitAllowingStateLoss();
    }

    private void onDetailLoaded(final Bundle savedInstanceState, @NonNull final NewsJoinDetailData data) {
        // Results that arrive after onDestroy has set destroyed are dropped, so no fragment
        // transaction or indexing starts on an activity that is being destroyed.
        if (!destroyed) {
            detailData.setDataIfNeeded(data);
            handleDetailLoaded(data, savedInstanceState);
            // Indexing starts here on the first load and again from onStart on restarts; onStop
            // ends it.
            appIndex.startIndexing(data);
        }
    }

    private void onDetailError(@NonNull final Error error) {
        if (!destroyed) {
            showError(error);
        }
    }

    private void setLoadingVisible(Boolean isLoading) {
        if (isLoading) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between the normal article layout and a full-screen custom view. Hiding clears the
     * overlay, restores the saved orientation and swaps the fullscreen flags back. A showing state
     * that lacks either a view or a callback is ignored. The footer is toggled only when it should
     * be visible at all, which means comments are enabled and an article has loaded.
     */
    private void applyCustomViewState(FrameLayout customViewContainer, CommentFooterView footerView, AppBarLayout appBarLayout, DetailArticleViewModel.CustomViewState state) {
        boolean isCustomView = state.isShowing();
        View customView = state.getView();
        WebChromeClient.CustomViewCallback callback = state.getCallback();

        boolean wasFooterVisible = viewModel.isCommentFooterEnabled() && viewModel.getArticleData().getValue() != null;
        if (!isCustomView) {
            customViewContainer.removeAllViews();
            customViewContainer.setVisibility(View.GONE);
            applyOrientationSetting();
            // The two fullscreen flags are set and cleared as mirrors of the show branch, so both
            // never stay set together.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (wasFooterVisible) {
                footerView.setVisibility(View.VISIBLE);
            }
        } else if (customView != null && callback != null) {
            // Kept so back and onPause can dismiss this view through the web client's callback.
            customViewCallback = callback;
            customViewContainer.addView(customView);
            customViewContainer.setVisibility(View.VISIBLE);
            // Orientation is unlocked while the custom view shows; the hide branch reapplies the
            // user's setting through applyOrientationSetting.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            appBarLayout.setExpanded(false, true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (wasFooterVisible) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles up itself. It navigates to the parent when the intent asked for home-up, then
     * finishes unless navigation has already finished this activity. It returns true in every
     * case.
     */
    @Override
    protected boolean shouldOverrideUp() {
        if (detailData.mShouldHomeUp) {
            navigateUp();
        }
        if (!isFinishing()) {
            finish();
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // The view model and the activity sensor are both registered as lifecycle observers of
        // this activity.
        viewModel = ViewModelProviders.of(this).get(DetailArticleViewModel.class);
        getLifecycle().addObserver(viewModel);
        getLifecycle().addObserver(activitySensor);
        // The observer captures this onCreate's savedInstanceState. Every later article delivery,
        // including one after a font-size reload, uses that same bundle to decide whether to add a
        // fragment.
        viewModel.getArticleData().observe(this, data -> onDetailLoaded(savedInstanceState, data));
        viewModel.getError().observe(this, this::onDetailError);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progressView = findViewById(R.id.progress);

        // Colours and the load below read detailData. The observers registered above deliver only
        // once the activity has started, by which time detailData is set.
        detailData = new DetailData(getIntent());
        toolbar.setBackgroundColor(detailData.getToolBarColor());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        FrameLayout customViewContainer = findViewById(R.id.fullscreenOverlay);

        CommentFooterView footerView = findViewById(R.id.comment_footer);
        // Any drag of the footer sheet is forced back to the expanded state, so the user can't
        // pull it down.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(footerView);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
            }
        });

        viewModel.getLoadedState().observe(this, this::setLoadingVisible);
        viewModel.getCustomViewState().observe(this, state -> applyCustomViewState(customViewContainer, footerView, appBarLayout, state));

        // Dark status and navigation bar icons are requested only outside dark mode, and the
        // navigation-bar flag only from Android Pie on.
        if (!AppContextHolder.isDarkMode()) {
            if (BuildVersionKt.isAndroidPieOrLater(new Build())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        getWindow().setStatusBarColor(detailData.getStatusBarColor());

        if (toolbar.getNavigationIcon() != null) {
            // The icon is mutated before tinting so the tint doesn't spread to other users of the
            // same drawable.
            DrawableUtil.tint(toolbar.getNavigationIcon().mutate(), detailData.getNavigationBarIconColor());
        }

        if (!TextUtils.isEmpty(detailData.mFollowUpId)) {
            // Opening a follow-up article stores a read time of 0 for its follow-up id.
            ReadFollowUpList.saveReadTime(this, detailData.mFollowUpId, 0L);
        }

        appIndex = new NewsAppIndex(this);
        // In a non-debug build a load exception is rethrown as UnsupportedOperationException. Only
        // debug builds fall through to the not-found error screen.
        try {
            viewModel.load(detailData.mServiceType, detailData.mId);
        } catch (final Exception e) {
            if (!BuildProperty.isDebug()) {
                throw new UnsupportedOperationException(e);
            }

            // エラーフラグメントを表示
            viewModel.onLoadFailed();
            showError(Error.NOT_FOUND);
        }

        // Registered with this activity as owner and enabled from the start. Back first closes a
        // showing custom view. Otherwise it tells the view model and then navigates to the parent
        // or finishes, according to the intent's home-up flag.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // カスタムビュー表示中はカスタムビューを閉じる
                if (customViewCallback != null && viewModel.getCustomViewState().getValue() != null && viewModel.getCustomViewState().getValue().isShowing()) {
                    customViewCallback.onCustomViewHidden();
                    viewModel.onCustomViewHidden();
                } else {
                    viewModel.onBackPressed();
                    if (detailData.mShouldHomeUp) {
                        navigateUp();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);

        // 文字サイズ設定の吹き出しを表示させるアイコン
        final MenuItem fontSizeMenuItem = menu.findItem(R.id.action_font_size);
        // A custom action view doesn't route its clicks to onOptionsItemSelected by itself, so
        // this listener forwards them.
        fontSizeMenuItem.getActionView().setOnClickListener(v -> onActionViewClicked(fontSizeMenuItem, v));

        // 吹き出しヘルプ表示
        if (viewModel.shouldShowTooltip()) {
            actionViewHelper = new TooltipController(this, fontSizeMenuItem.getActionView());
            actionViewHelper.show();
            customView = actionViewHelper.findTooltipView(getWindow());
            viewModel.onTooltipShown();
        }

        // 共有アイコンの色変更
        Drawable drawableShare = menu.findItem(R.id.action_share).getIcon().mutate();
        ImageView actionImageView = fontSizeMenuItem.getActionView().findViewById(R.id.actionImageView);

        DrawableUtil.tint(drawableShare, detailData.getNavigationBarIconColor());
        actionImageView.setColorFilter(detailData.getNavigationBarIconColor());

        return super.onCreateOptionsMenu(menu);
    }

    private void onActionViewClicked(MenuItem fontSizeMenuItem, final View v) {
        onOptionsItemSelected(fontSizeMenuItem);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Every selection is reported to the view model first, including ids left to the base class.
     * Font size hides any tooltip and opens a single-choice dialog preselected with the current
     * index. Share opens the share dialog only when a loaded article has a non-empty share url.
     * Both of these return false.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        viewModel.onMenuItemSelected(item.getItemId());

        switch (item.getItemId()) {
        case R.id.action_font_size:
            if (actionViewHelper != null) {
                actionViewHelper.hide();
                viewModel.onTooltipDismissed();
            }

            new AlertDialog.Builder(this, R.style.FontSizeDialogThemeOverlay)
                    .setTitle(R.string.title_dialog_select_font_size)
                    .setSingleChoiceItems(viewModel.getFontSizeLabels(), viewModel.getSelectedFontSizeIndex(), (dialog, which) -> onSingleChoiceSelected(dialog, which))
                    .show();
            return false;

        case R.id.action_share:
            final NewsJoinDetailData joinDetailData = viewModel.getArticleData().getValue();
            if (joinDetailData != null && !TextUtils.isEmpty(joinDetailData.getShare().getUrl())) {
                String serviceId = joinDetailData.getService();
                String articleTitle = joinDetailData.getTitle();
                String provider = joinDetailData.getCpName();
                // The provider name is merged into the title through the template, except for the
                // "tpc" service or when no provider is set.
                if (!TextUtils.isEmpty(provider) && !"tpc".equals(serviceId)) {
                    articleTitle = String.format(getString(R.string.template_article_title_with_provider), articleTitle, provider);
                }
                ShareDialogFragment.ShareData shareData = new ShareDialogFragment.ShareData();
                shareData.setTemplate(R.string.template_share_article)
                        .setTitle(articleTitle)
                        .setUrl(joinDetailData.getShare().getUrl());
                ShareDialogFragment.showShareDialog(getSupportFragmentManager(), shareData);
                return false;
            }
            return false;

        default:
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Stores the chosen index, then reloads the current article so the article observer runs
     * again, then closes the dialog.
     */
    private void onSingleChoiceSelected(final DialogInterface dialog, final int which) {
        viewModel.setFontSize(which);
        viewModel.reload(detailData.mServiceType, detailData.mId, true);
        dialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // A custom view still showing when the activity pauses is dismissed through its callback,
        // and the view model is told.
        if (customViewCallback != null && viewModel.getCustomViewState().getValue() != null && viewModel.getCustomViewState().getValue().isShowing()) {
            customViewCallback.onCustomViewHidden();
            viewModel.onCustomViewHidden();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The orientation preference is reapplied on every resume, so a change made while away
        // takes effect on return.
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
        OldYConnect.refreshTokenAsync(this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Playback is paused only when focus goes away while the activity is resumed.
        if (!hasFocus && resumed) {
            // 表示中にフォーカスを失った
            new PlaybackController().pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts indexing when an article is already loaded, pairing with endIndexing in onStop.
        if (viewModel.getArticleData().getValue() != null) {
            appIndex.startIndexing(viewModel.getArticleData().getValue());
        }
    }

    /**
     * Does nothing without a connection. Otherwise it loads again under the same rules as
     * onCreate: a failure crashes in release builds and shows the not-found screen in debug
     * builds.
     */
    @Override
    public void onRetry() {
        if (!Network.isConnected(this)) {
            return;
        }

        try {
            viewModel.load(detailData.mServiceType, detailData.mId);
        } catch (final Exception e) {
            if (!BuildProperty.isDebug()) {
                throw new UnsupportedOperationException(e);
            }
            // エラーフラグメントを表示
            viewModel.onLoadFailed();
            showError(Error.NOT_FOUND);
        }
    }

    @Override
    protected void onStop() {
        // Disposing cancels pending history and read saves, and their setRead callbacks then don't
        // run. Clearing keeps the CompositeDisposable usable for saves added after a restart.
        if (disposables != null) {
            // Disposables are cleared before indexing ends and before the superclass stops.
            disposables.clear();
        }
        appIndex.endIndexing();
        super.onStop();
    }

    /**
     * Goes to the manifest parent. CLEAR_TOP with SINGLE_TOP reuses an existing parent instance,
     * and if navigateUpTo fails the parent is started as a new activity. Nothing happens when no
     * parent is declared, because getParentActivityIntent then returns null.
     */
    public final void navigateUp() {
        Intent upIntent = getParentActivityIntent();

        if (upIntent != null) {
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (!navigateUpTo(upIntent)) {
                startActivity(upIntent);
            }

        }
    }

    /**
     * Shares the orientation lookup with onResume; called when a custom view is hidden.
     */
    public void applyOrientationSetting() {
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }

    /**
     * Supplies detailData to DetailPageDataAccessor users; it is null until onCreate has built it.
     */
    @Override
    public DetailData getDetailData() {
        return detailData;
    }
}
