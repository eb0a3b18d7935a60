/*
 * Shows a URL in a BrowserFragment and manages the screen around it. The static start and create
 * helpers pack the URL, the home-up flag, an optional space id, a JS path and a screen name into
 * Intent extras. onCreate reads them back, or takes the URL from push data when present. It
 * optionally sends a page view, then places the first fragment. Back presses and the back-stack
 * listener both work from the fragment manager's current state. A per-id Bundle map lets fragments
 * store and fetch state while the activity lives.
 */
package jp.co.weltalin.android.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import activity.BaseActivity;

import browser.BrowserFragment;

import appcontext.AppContextHolder;

import java.util.HashMap;

import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService;
import jp.co.weltalin.android.news.v2.domain.PageView;
import jp.co.weltalin.android.news.v2.domain.ScreenName;

public class BrowserActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * When false, an Up action closes the activity directly (see shouldOverrideUp). Push launches
     * always set it to true.
     */
    private boolean homeUp;

    /**
     * Bundles keyed by caller-chosen ids, held only in memory. onDestroy clears them, and a second
     * put with the same id replaces the first.
     */
    private final HashMap<String, Bundle> states = new HashMap<>();

    @Nullable
    private String spaceId;

    @Nullable
    private String jsPath;

    @Nullable
    private ScreenName screenName;

    // 現在表示されている Web フラグメントを取得する
    private BrowserFragment currentWebFragment() {
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            return (BrowserFragment) getSupportFragmentManager().findFragmentById(2131296506);
        }
        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
        return (BrowserFragment) getSupportFragmentManager().findFragmentByTag(entry.getName());
    }

    /**
     * Carries only the URL and home-up flag, so the activity's space id, JS path and screen name
     * stay null.
     */
    public static Intent createIntent(final Context context, final String url, final boolean homeUp) {
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_home_up", homeUp);
        return intent;
    }

    public static Intent createFullIntent(final Context context, final String url, final boolean homeUp,
                                          @Nullable final String spaceId, @Nullable final String jsPath, @Nullable final ScreenName screenName) {
        Intent intent = new Intent();

        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_home_up", homeUp);

        // Empty strings and a null screen name are left out of the Intent, so onCreate reads them
        // as null. A page view is then never sent for them.
        if (!TextUtils.isEmpty(spaceId)) {
            intent.putExtra("key_space_id", spaceId);
        }

        if (!TextUtils.isEmpty(jsPath)) {
            intent.putExtra("key_jspath", jsPath);
        }

        if (screenName != null) {
            intent.putExtra("key_screen_name", screenName);
        }
        return intent;
    }

    public static void startBrowserFull(Context context, String url, boolean homeUp,
                                        @Nullable String spaceId, @Nullable String jsPath, @Nullable ScreenName screenName) {
        // A null context or an empty URL only logs an error; nothing is started.
        if (TextUtils.isEmpty(url) || (context == null)) {
            NewsLog.logError(BrowserActivity.class.getSimpleName(), "startActivity Error! Required Argument is null.\nURL : " + url);
            return;
        }
        context.startActivity(createFullIntent(context, url, homeUp, spaceId, jsPath, screenName));
    }

    @Override
    protected boolean shouldOverrideUp() {
        if (!homeUp) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        // The view is hidden while only the first page is shown (empty back stack) and visible
        // once any entry has been pushed.
        View progress = findViewById(2131296508);
        if (progress != null) {
            progress.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(2131492892);

        // ステータスバーの背景色を設定
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppContextHolder.getColor(2131099720));

        String url;
        Intent intent = getIntent();
        // Push data wins over everything else. Its URL is used, homeUp is forced true, and the
        // space id, JS path and screen name extras are not read.
        GCMReceiveData pushData = (GCMReceiveData) intent.getSerializableExtra("gcmData");
        if (pushData != null) {
            url = pushData.getUrl();
            homeUp = true;
        } else {
            url = intent.getStringExtra("key_url");
            homeUp = intent.getBooleanExtra("key_home_up", true);
            spaceId = intent.getStringExtra("key_space_id");
            jsPath = intent.getStringExtra("key_jspath");

            // The instanceof test also rejects a missing extra (null), so screenName stays null
            // unless a real ScreenName was passed.
            if (intent.getSerializableExtra("key_screen_name") instanceof ScreenName) {
                screenName = (ScreenName) intent.getSerializableExtra("key_screen_name");
            }
        }

        // An empty URL stops setup here. No fragment is added and no back callback is registered.
        if (TextUtils.isEmpty(url)) {
            NewsLog.logError(getClass().getSimpleName(), "NewsBrowserActivity Error! Input URL is Empty or null.");
            return;
        }

        if(!TextUtils.isEmpty(spaceId)){
            AppUtil.initialize(this);
        }

        // The page view needs both values. For example, a space id with no screen name initialises
        // AppUtil above but sends nothing.
        if (!TextUtils.isEmpty(spaceId) && screenName != null){
            PageView pageView = new PageView(screenName, spaceId, "", "");
            new DefaultPageViewService().send(pageView);
        }

        // The listener is registered before the first transaction, so later back-stack changes
        // update the progress view.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        BrowserFragment browserFragment = BrowserFragment.newInstance(url, null, -1, jsPath);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(2131296506, browserFragment, "tag_first_web");
        transaction.commit();

        // Without a visible fragment, or when the fragment reports false, the back press closes
        // the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BrowserFragment fragment = currentWebFragment();
                // フラグメント側で処理された場合は画面を閉じない
                if (fragment != null && fragment.isActivityVisible()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate and drops all saved Bundles before the
        // activity goes away.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        states.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so a changed orientation setting takes effect when the user
        // returns.
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }

    public static void startBrowser(Context context, String url) {
        // Default launch: home-up enabled and no page-view data.
        startBrowserFull(context, url, true, null, null, null);
    }

    public static void startBrowserWithHomeUp(Context context, String url, boolean homeUp) {
        startBrowserFull(context, url, homeUp, null, null, null);
    }

    public static void startBrowserWithJsPath(Context context, String url, boolean homeUp, String spaceId, @Nullable String jsPath) {
        startBrowserFull(context, url, homeUp, spaceId, jsPath, null);
    }

    public void removeState(String id) {
        states.remove(id);
    }

    public void applyOrientation() {
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }

    public Bundle getState(String id) {
        return states.get(id);
    }

    public void putState(String id, Bundle state) {
        states.put(id, state);
    }

}
