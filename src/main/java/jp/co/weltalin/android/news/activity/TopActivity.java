/*
 * Hosts the main article list: a pager of category fragments fed by FeedLoader and AdDataLoader,
 * with a tab strip attached to the action bar. onCreate builds the adapter, picks the first page
 * from the CATEGORY extra, and wires the pager, action bar, touch handling and loaders. onResume
 * picks either the pager or a tab bar from the last feed load time, then starts loading and
 * refreshes badges. Reloads from the menu, a tap or pull-to-refresh all pass through startReload,
 * which uses reloadState as a busy flag cleared by the load callbacks.
 */
package jp.co.weltalin.android.news.activity;

import activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import jp.appAdForce.android.AdManager;
import jp.co.weltalin.android.news.R;
import app.category.CategoryFragment;
import app.logging.CustomLogInitializer;
import app.listener2.SettingsFragment;
import app.suggest.CategoryPagerAdapter;
import jp.co.weltalin.android.news.app.fragment.top.CategoryTabFragment;
import jp.co.weltalin.android.news.app.fragment.top.CategoryTabListener;
import jp.co.weltalin.android.news.app.fragment.top.TutorialDialogFragment;
import jp.co.weltalin.android.news.app.view.actionbar.NewsActionBar;
import jp.co.weltalin.android.news.app.view.actionbar.RefreshListener;
import jp.co.weltalin.android.news.app.view.pager.NewsPagerListener;
import jp.co.weltalin.android.news.app.view.pager.NewsViewPager;
import jp.co.weltalin.android.news.config.AppConfig;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.core.listener.DragTouchListener;
import jp.co.weltalin.android.news.core.feed.logic.FeedLoadListener;
import jp.co.weltalin.android.news.core.feed.logic.FeedLoadStore;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsResponse;
import jp.co.weltalin.android.news.core.flash.logic.DisplaySettings;
import jp.co.weltalin.android.news.core.flash.logic.FlashManager;
import jp.co.weltalin.android.news.core.helper.LoginHelper;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.libs.localpush.LocalPushUtil;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.crosssearch.view.CrossSearchActivity;
import jp.co.weltalin.android.news.v2.domain.LocalNotificationScheduler;
import jp.co.weltalin.android.news.libs.tracking.ReferrerTracker;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.core.util.SearchSupport;
import lottie.ResultCallback;
import jp.co.weltalin.android.news.core.util.VisibilityUtil;

/**
 * 記事一覧のメインアクティビティ.
 */
public class TopActivity extends BaseActivity implements CategoryTabListener {
	/**
	 * Starts with FLAG_ACTIVITY_CLEAR_TOP and no launch URL, so no referrer extra is added.
	 */
	public static void start( Context context, String category ) {
        Intent intent = createIntent( context, category, Intent.FLAG_ACTIVITY_CLEAR_TOP, null );
        context.startActivity( intent );
	}

	/**
	 * onCreate and onNewIntent read the category from CATEGORY. The URL extra is added only when
	 * non-null, and onPostCreate passes it to ReferrerTracker.
	 */
	public static Intent createIntent( Context context, String category, int flags, String urlString ) {
        Intent intent = new Intent( context, TopActivity.class );
        intent.setFlags( flags );
        intent.putExtra( "CATEGORY", category );
        if (urlString != null) {
            intent.putExtra("key_launch_rdsig", urlString);
        }
        return intent;
    }

    /** カテゴリリスト. */
    List<CategoryData> categories;

    /** アクションバー. */
    NewsActionBar actionBar;

    /** ページャビュー. */
    NewsViewPager viewPager;

    /** ページャアダプタ. */
    CategoryPagerAdapter pagerAdapter;

    /** タッチイベントヘルパ. */
    private jp.co.weltalin.android.news.core.controller.TouchEventHelper touchEventHelper;

    /** ページコントローラ. */
    jp.co.weltalin.android.news.core.controller.PagerController pagerController;

    jp.co.weltalin.android.news.core.notification.logic.NotificationController adsController;

    private jp.co.weltalin.android.news.core.ad.logic.AdDataLoader adTracker;

    /** モジュールコントローラ. */
    private jp.co.weltalin.android.news.core.module.ModuleController moduleController;

    /** セッション開始/終了トラッカー. */
    private jp.co.weltalin.android.news.core.session.SessionTracker sessionTracker;

    /** アナリティクスヘルパ. */
    jp.co.weltalin.android.news.core.analytics.helper.AnalyticsHelper analyticsHelper;

    /** フィードローダ. */
    public jp.co.weltalin.android.news.core.feed.logic.FeedLoader feedLoader;

    /** チュートリアル表示回数. */
    private int tutorialShowCount;

    /**
     * The last known presence of extra items. updateExtraIndicator compares against it so it
     * reports only changes.
     */
    private boolean hasExtraItems = false;

	/**
	 * Reload busy flag. 0 means idle; startReload sets it to 2, and both loader callbacks clear
	 * that bit with &= ~2. Until then a second reload is refused.
	 */
	int reloadState = 0;

    /** タブバー表示中かどうか. */
    private boolean isTabBarVisible = false;

    /** タブ選択によるページ移動中は0、それ以外は-1. */
    int pendingTabIndex = -1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_main );

        // セッショントラッカーを取得する
        sessionTracker = jp.co.weltalin.android.news.core.session.SessionTracker.getInstance(this);

        // カテゴリリストをロードする
        categories = Category.Companion.getCategories( getApplicationContext() );

        // ページャを初期化する
        viewPager = findViewById( R.id.NewsPager );
        viewPager.setOnNewsPagerListener( pagerListener );

        pagerAdapter = new CategoryPagerAdapter( getApplicationContext(), getSupportFragmentManager() );
        pagerAdapter.setCategories( categories );

        // Falls back to index 0 when the extra is empty or indexOfCategory is negative. For
        // example, an unknown category gives -1, and the first page is shown.
        String cat = getIntent().getStringExtra( "CATEGORY" );
        int firstIndex = 0;
        if ( !TextUtils.isEmpty( cat ) ) {
            firstIndex = pagerAdapter.indexOfCategory( cat );
            if ( firstIndex < 0 ) {
                firstIndex = 0;
            }
        }
        pagerAdapter.setSelectedIndex( firstIndex );

        viewPager.setAdapter( pagerAdapter );

        // コンテンツ選択時にActionBarの表示などを切り替える
        Bundle args = new Bundle();
        // The same index goes to the tab fragment and to PagerController, so tabs, pager and
        // controller all start on one page.
        args.putInt( "key_first_index", firstIndex );
        actionBar = getNewsActionBar();
        actionBar.attachTabFragment( this, CategoryTabFragment.class, args );
        actionBar.setColorChangeEnabled( true );
        actionBar.setHideScrollEnabled( true );
        actionBar.setPullToRefreshEnabled( true );
        actionBar.setOnRefreshListener( refreshListener );
        actionBar.setTitleLogo( true );
        getSupportActionBar().setDisplayShowTitleEnabled( false );
        getSupportActionBar().setHomeAsUpIndicator( R.drawable.ic_nav_drawer );

        // アナリティクスヘルパを作成する
        analyticsHelper = new jp.co.weltalin.android.news.core.analytics.helper.AnalyticsHelper( this );

        // ページコントローラを作成する
        FrameLayout layout = findViewById( R.id.MainActivityLayout );
        touchEventHelper = new jp.co.weltalin.android.news.core.controller.TouchEventHelper();
        // The action bar is cast to DragTouchListener here, so a NewsActionBar that does not
        // implement it throws ClassCastException.
        touchEventHelper.setScrollTarget( (DragTouchListener) actionBar );
        pagerController = new jp.co.weltalin.android.news.core.controller.PagerController( this, layout, touchEventHelper, firstIndex );
        pagerController.setOnClickListener( touchListener );
        pagerController.setAnalyticsHelper( analyticsHelper );

        // フィードローダを作成する
        feedLoader = new jp.co.weltalin.android.news.core.feed.logic.FeedLoader( getApplicationContext(), loadListener );
        adTracker = new jp.co.weltalin.android.news.core.ad.logic.AdDataLoader( getApplicationContext(), dataListener );
        adsController = new jp.co.weltalin.android.news.core.notification.logic.NotificationController( this );

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 選択タブモジュールコントローラを作成する
        moduleController = jp.co.weltalin.android.news.core.module.ModuleController.newInstance();
        // Added by tag with no container. onBackPressed offers this controller the back key first.
        transaction.add( moduleController, "fragment_module_controller" );
        // Conversion tracking runs between add and commit but does not use the transaction.
        trackConversion();
        transaction.commit();

        // Only a non-zero start page needs an explicit scroll.
        if ( firstIndex != 0 ) {
            // 初期スクロールを実行する
            viewPager.setCurrentItem( firstIndex, false );
        }

        // A pending login request is started once with request code 600, and the flag is cleared
        // so a later onCreate does not repeat it.
        if (LoginHelper.hasPendingRequest(this)) {
            LoginHelper.startRequest(this, 600);
            LoginHelper.setPendingRequest(this, false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        OldYConnect.clearSessionIfLoggedOut(this);

        // 初回起動か判断
        if (savedInstanceState == null) {
            LoginHelper.check(this, true, false);
        }

        OldYConnect.getLoginManager();

        ReferrerTracker.track( this, getIntent().getStringExtra( "key_launch_rdsig" ) );
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );

        String cat = intent.getStringExtra( "CATEGORY" );
        if ( !TextUtils.isEmpty( cat ) ) {
            // インデックス取得
            int firstIndex = pagerAdapter.indexOfCategory( cat );
            if ( firstIndex < 0 ) {
                firstIndex = 0;
            }
            viewPager.setCurrentItem( firstIndex, false );
        }
    }

    /** コンバージョンを未送信の場合に送信する. */
    private void trackConversion() {
        // Sent only while SearchSupport.isDone is false. Any exception from the ad call is logged
        // and swallowed, so startup goes on.
        if ( !SearchSupport.isDone( getApplicationContext() ) ) {
            try {
                new AdManager( this ).sendConversion( "http://promo.example/app/news/init/" );
            } catch ( Exception e ) {
                NewsLog.logError( getClass().getSimpleName(), "Error : FoxSDK" );
            }
        }
    }

    /** ページ変更リスナ. */
    private final NewsPagerListener pagerListener
        = new NewsPagerListener() {
            @Override
            public void onPageSelected( int position ) {
                // Keeps the adapter's selected index in step with the pager.
                pagerAdapter.setSelectedIndex( position );

                // スワイプで移動した場合はチュートリアルを表示済みにする
                if ( pendingTabIndex < 0 ) {
                    markTutorialShown();
                }
                pendingTabIndex = -1;
            }
        };

    /** タッチイベントリスナ. */
    private final View.OnClickListener touchListener
            = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            // 再読み込みを開始する
            if ( startReload() ) {
                actionBar.startLoading();
            }
        }
    };

    /** リフレッシュリスナ. */
    private final RefreshListener refreshListener = new RefreshListener() {

        /**
         * {@inheritDoc}.
         */
        @Override
        public void onRefresh() {
            if ( startReload() ) {
                actionBar.startLoading();
                analyticsHelper.getActionBarLogger().logClick( "reload" );
            }
        }
    };

    /** データローダのリスナ. */
    private final FeedLoadListener loadListener
            = new FeedLoadListener() {
        @Override
        public void onLoadFinished( boolean succeeded ) {
            // Clears the busy bit whether or not the load succeeded, so a failed load can be
            // retried.
            reloadState &= ~2;
            if ( succeeded ) {
                // A successful load shows the pager and hides the tab bar, the reverse of the
                // stale-data state that onResume may choose.
                setPagerVisible( true );
                setTabBarVisibility( false );
                pagerAdapter.notifyPagerDataChanged( viewPager );
            }
            // The controller is updated only when the extra-items state actually changed.
            if ( updateExtraIndicator() ) {
                pagerController.update( true );
            }
        }
    };

    /** 広告更新リスナー. */
    private final ResultCallback<Boolean> dataListener
        = new ResultCallback<Boolean>() {

        @Override
        public void onResult( Boolean isUpdated ) {
            // This shares the busy bit with the feed callback, so whichever finishes first lets
            // startReload run again.
            reloadState &= ~2;
            if ( Boolean.TRUE.equals( isUpdated ) ) {
                pagerAdapter.notifyPagerDataChanged( viewPager );
            }
        }
    };

	@Override
    protected void onResume() {
        super.onResume();

        // 開始トラッキングをする
        sessionTracker.start();

        jp.co.weltalin.android.news.core.tracking.TrackingRegistrar.register( this, jp.co.weltalin.android.news.data.TrackingInfo.create( this ) );

		CustomLogInitializer.initCustomLog( this );

        //データの更新時間を確認する
        FeedLoadStore store = new FeedLoadStore( this );
        long lastFeedLoad = store.getLastLoadTime();
        long interval = System.currentTimeMillis() - lastFeedLoad;
        // The pager is shown only for a load less than 259,200,000 ms (72 hours) ago, and the
        // interval must be positive, which rejects a stored time in the future. For example, a
        // load 80 hours ago, or lastFeedLoad 0, shows the tab bar instead.
        boolean isPagerVisible = ( lastFeedLoad != 0 ) && ( interval < 259200000L ) && interval > 0;
        setPagerVisible( isPagerVisible );
        setTabBarVisibility( !isPagerVisible );
        // A pending reload or reset request skips scheduling local notifications, and only the
        // reload flag is cleared here.
        if ( store.isReloadRequested() || store.isResetRequested() ) {
            store.setReloadRequested( false );
        } else {
			new LocalNotificationScheduler().set();
        }

        adsController.update();
        adsController.update( false );

        // フィードデータをロードする
        boolean isReloaded = feedLoader.load();

        // The result of feedLoader.load above is later passed to pagerController.update.
        adTracker.load();

        refreshBadges();

        // アナリティクストラッキングをリスタートする
        analyticsHelper.start();
        // Both loggers are reset on every resume, after analytics restarts.
        analyticsHelper.getActionBarLogger().reset();
        analyticsHelper.getTabLogger().reset();

        //　ページングコントローラを更新する
        pagerController.update( isReloaded );

        LoginHelper.update( this );
	}

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // 15 matches the request code the search launch uses in onOptionsItemSelected. 200 and 300
        // only dismiss the login helper.
        switch ( requestCode ) {
            case 15:
                pagerController.onSearchResult( resultCode );
                break;
            case 200:
            case 300:
                LoginHelper.dismiss();
                break;
            case 400:
                LoginHelper.dismiss();
                // The promotion starts only when no area setting exists and the prefecture promo
                // preference is true, which defaults to false.
                if (!AreaSettings.hasAnySetting((Context) this)) {
                    if (new Preferences(this, PreferenceNames.getSettingsPrefName())
                        .getBoolean(AppConfig.getPrefecturePromoKey(), false)) {
                        // プロモーションダイアログ表示
                        OldYConnect.startLoginOrPromotion(this, "promo_prefecture", null, null);
                    }
                }

                // Runs for request 400 whether or not the promotion started.
                OldYConnect.refreshTokenIfNeeded(this, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
		super.onPause();
        // 終了トラッキングをする
		if (sessionTracker!=null) sessionTracker.stop();
		System.gc();

        LoginHelper.dismiss();
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
        // Cleanup after super.onDestroy: FlashManager is released and local pushes are scheduled
        // with the application context.
        FlashManager.release();
		sessionTracker = null;

        LocalPushUtil.schedule( getApplicationContext() );
	}

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        // Pops one back-stack entry, if any, before the new configuration is handled.
        closeFragments();
        super.onConfigurationChanged( newConfig );
    }

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
        //ライフサイクルが静止状態に遷移する前にクリーンアップを大事
        closeFragments();
		// The pop is requested before super saves the instance state.
		super.onSaveInstanceState( outState );
	}

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.global, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case android.R.id.home:
                // The home button, shown with the drawer icon set in onCreate, opens
                // SettingsFragment inside GeneralActivity.
                startActivity( new GeneralActivity.Builder( this, SettingsFragment.class ).build() );
                analyticsHelper.getActionBarLogger().logClick( "menu" );
                break;

            case R.id.actionbar_reload:
                if ( startReload() ) {
                    actionBar.startLoading();
                    analyticsHelper.getActionBarLogger().logClick( "reload" );
                }
                break;

            case R.id.actionbar_search:
                // A fragment already attached under fragment_search stops a second launch, and the
                // click is logged either way.
                if ( getSupportFragmentManager().findFragmentByTag( "fragment_search" ) == null ) {
                    Intent intent = CrossSearchActivity.Companion.createIntent( this, null, "top" );
                    // 検索画面に遷移する
                    startActivityForResult( intent, 15 );
                }
                analyticsHelper.getActionBarLogger().logClick( "srch" );
                break;

            default:
                // Unhandled items go to the base class. Every handled case returns true.
                return super.onOptionsItemSelected( item );
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // モジュールコントローラが処理する場合、処理を中断する
        if ( moduleController != null && moduleController.handleBackPressed() ) {
            return;
        }

        super.onBackPressed();
    }

    public void setAdsEnabled(boolean enabled){
        // A load is requested only when none is running, and this path leaves reloadState
        // unchanged.
        if (adTracker.isLoading()!=true){
            adTracker.load(enabled);
        }
    }

    public void refreshPagerAdapter() {
        if ( pagerAdapter != null && viewPager != null ) {
            pagerAdapter.notifyPagerDataChanged( viewPager );
        }
    }

    public void setPagerListener(jp.co.weltalin.android.news.app.view.pager.PagerRefreshCallback listener) {
        if ( pagerAdapter != null && viewPager != null ) {
            pagerAdapter.notifyPagerDataChanged( viewPager, listener );
        }
    }

    public void setTouchEventListener( View listener ) {
        // Passes the view to the TouchEventHelper that PagerController also uses.
        touchEventHelper.setTouchView( listener );
    }

    public void reload() {
        // Ignores the result, so a call during a running reload does nothing and shows no loading
        // indicator.
        startReload();
    }

    public boolean isTabBarVisible() { return isTabBarVisible; }

    /**
     * Returns true only when idle. For example, reloadState 0 becomes 2, both loaders are forced
     * with true, and the result is true. An immediate second call sees 2 and returns false without
     * loading.
     */
    final boolean startReload() {
        boolean result = (reloadState == 0);
        if ( result ) {
            reloadState = 2;
            feedLoader.load( true );
            adTracker.load( true );
        }

        return result;
    }

    /** バッジを更新する. */
    private void refreshBadges() {
        boolean update = false;

        // フラッシュ未読があるかどうか調べる
        if ( FlashManager.hasUnread( getApplicationContext() ) ) {
            actionBar.refreshTab();
            update = true;
        }

        // エキストラアイテムの表示状態を更新する
        boolean changed = updateExtraIndicator();

        // 表示フラグを更新する
        changed = changed || needsRefresh();

        // ページャが更新するの場合
        if ( changed || update ) {
            pagerAdapter.notifyPagerDataChanged( viewPager );
            int pos = viewPager.getCurrentItem();
            viewPager.setCurrentItem( pos, false );
        }
    }

    final void setPagerVisible( boolean b ) {
        if ( viewPager != null ) {
            viewPager.setVisibility( b ? View.VISIBLE : View.GONE );
        }
    }

    final void setTabBarVisibility( boolean b ) {
        // Toggles the pager layout and a second view by id through VisibilityUtil, and records the
        // state that isTabBarVisible returns.
        VisibilityUtil.toggle( b, this, R.id.MainActivityPagerLayout, 2131558535 );
        isTabBarVisible = b;
    }

    private void closeFragments() {
        // Pops only the top entry, and only when the stack is not empty.
        if ( getSupportFragmentManager().getBackStackEntryCount() > 0 ) {
            getSupportFragmentManager().popBackStack();
        }
    }

	/** チュートリアルを表示することをマークします */
	final void markTutorialShown() {
		AppUtil.setFlag( this, AppConfig.getTutorialKey() );
	}

	/** チュートリアル表示 */
	private void showTutorialIfNeeded() {
		// Runs only until the tutorial flag is set. The counter is in memory and starts at 0 for
		// each new activity. The first tab-driven page change makes it 1. The second makes it 2,
		// shows the dialog and sets the flag, so later calls skip.
		if( ! AppUtil.isFlagSet( this, AppConfig.getTutorialKey() ) ) { // 未表示の場合のみ
			tutorialShowCount++;
			if ( tutorialShowCount == 2 ) {
				TutorialDialogFragment.newInstance(0)
				 .show( getSupportFragmentManager().beginTransaction(), "TUTORIAL_DIALOG" );
				AppUtil.setFlag(this, AppConfig.getTutorialKey());
			}
		}
	}

	final boolean updateExtraIndicator() {
		boolean result = false;
		if ( feedLoader != null ) {
			List<TopicsResponse.Entry> feed = feedLoader.getItems( "extra" );
			// A null list counts as no extras. The action bar always gets the current state, but
			// true is returned only on a change, for example extras appearing after none.
			boolean hasExtra = ( feed != null ) ? ( feed.size() > 0 ) : false;
			actionBar.setExtra( hasExtra );
			if ( hasExtra != hasExtraItems ) {
				// 追加アイテムの有無を更新する
				hasExtraItems = hasExtra;
				result = true;
			}
		}

		return result;
	}

	private boolean needsRefresh() {
        DisplaySettings ov = new DisplaySettings( getApplicationContext() );
        DisplaySettings nv = pagerAdapter.getDisplaySettings();
        // A refresh is needed when the adapter has no settings yet or they differ from the
        // currently stored ones.
        return (nv == null) || ( !nv.matches( ov ) );
	}

    @Override
    public void onTabSelected( int position, String categoryId ) {
        // 指定カテゴリを表示する
        if (viewPager.getCurrentItem() == position) {

            CategoryFragment fragment = pagerAdapter.getFragment( position );
            if(fragment != null) {
                fragment.onTabReselected();
            } else {
                NewsLog.logError("TopActivity", "class not extends CommonCategoryFragment.");
            }

        } else {
            // Set before moving, so the resulting onPageSelected treats this as a tab move and
            // does not mark the tutorial shown.
            pendingTabIndex = 0;
            viewPager.setCurrentItem(position, true);
            showTutorialIfNeeded();
        }
    }

    @Override
    public void onTabShown( int visibility, String title ) {
        analyticsHelper.getTabLogger().logShown();
    }

    @Override
    public void onCategoriesUpdated( int position ) {
        // Reloads the category list, passes it to the adapter, refreshes the pager and jumps to
        // page 0 without animation.
        categories = Category.Companion.getCategories( getApplicationContext() );
        pagerAdapter.setCategories( categories );
        pagerAdapter.notifyPagerDataChanged(viewPager);
        viewPager.setCurrentItem( 0, false );
    }

}
