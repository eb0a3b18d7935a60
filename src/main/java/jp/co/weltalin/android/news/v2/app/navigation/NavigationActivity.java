package jp.co.weltalin.android.news.v2.app.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.category.CategoryFragment;
import app.listener2.SettingsFragment;
import app.logging.LifecycleTracker;
import app.suggest.CategoryPagerAdapter;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel;
import jp.co.weltalin.android.news.v2.app.ranking.view.RankingFragment;
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment;
import jp.co.weltalin.android.news.v2.app.video.view.VideoFragment;

/**
 * The main screen: the action bar (its home button opens the settings, as on the old top screen; the tabs set
 * their titles and menus on it), the home pager of category pages (CategoryPagerAdapter) above the bottom navigation.
 * The tab comes from the intent's "destination" extra (DestinationSelector) or the bottom navigation;
 * tabs whose screens are not built yet fall back to home. A page's reload request (HomeSharedViewModel.reloadEvent)
 * reaches the shown page as a finished refresh (true) or as a reload (false).
 */
public class NavigationActivity extends AppCompatActivity {
    private BottomNavigationView navigationView;
    private ViewPager homePager;
    private int homeItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_drawer);
        homePager = findViewById(R.id.home_pager);
        navigationView = findViewById(R.id.navigation);
        homeItemId = navigationView.getSelectedItemId();

        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.switchEnabled = true;
        homePager.setAdapter(pagerAdapter);
        pagerAdapter.updateCategories(homePager, Category.Companion.getCategories(this));
        new ViewModelProvider(this).get(HomeSharedViewModel.class).getReloadEvent().observeFromNow(this, reload -> {
            CategoryFragment page = pagerAdapter.getFragment(homePager.getCurrentItem());
            if (page == null) {
                return;
            }
            if (Boolean.TRUE.equals(reload)) {
                page.onRefreshed(true);
            } else {
                page.reload(); // hideHeaderColor: the pull of a page that leaves its loading to the home screen
            }
        });

        navigationView.setOnItemSelectedListener(item -> {
            show(item.getItemId() == R.id.navigation_ranking ? DestinationSelector.Destination.Ranking
                    : item.getItemId() == R.id.navigation_video ? DestinationSelector.Destination.Video
                    : item.getItemId() == R.id.navigation_my ? DestinationSelector.Destination.My
                    : DestinationSelector.Destination.Home);
            return true;
        });
        if (savedInstanceState == null) {
            showAndMark(DestinationSelector.select(getIntent()));
        } else {
            boolean tabShown = getSupportFragmentManager().findFragmentById(R.id.navigation_content) != null;
            homePager.setVisibility(tabShown ? View.GONE : View.VISIBLE);
            findViewById(R.id.navigation_content).setVisibility(tabShown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showAndMark(DestinationSelector.select(intent));
    }

    /** Marks the destination's item in the bottom navigation, then shows its tab. */
    private void showAndMark(DestinationSelector.Destination destination) {
        navigationView.getMenu().findItem(destination == DestinationSelector.Destination.Ranking ? R.id.navigation_ranking
                : destination == DestinationSelector.Destination.Video ? R.id.navigation_video
                : destination == DestinationSelector.Destination.My ? R.id.navigation_my : homeItemId).setChecked(true);
        show(destination);
    }

    /** Shows the destination's tab: ranking, video or my page in the content frame; the others (not built yet) show the home pager. */
    private void show(DestinationSelector.Destination destination) {
        Fragment tab = destination == DestinationSelector.Destination.Ranking ? new RankingFragment()
                : destination == DestinationSelector.Destination.Video ? videoTab()
                : destination == DestinationSelector.Destination.My ? new MyPageFragment() : null;
        homePager.setVisibility(tab == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.navigation_content).setVisibility(tab == null ? View.GONE : View.VISIBLE);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.navigation_content);
        if (tab != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_content, tab).commitNow();
        } else if (shown != null) {
            // Home: the tab's title and menu leave the action bar with it.
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
            getSupportActionBar().setTitle(getTitle());
        }
        NavigationRouter.onDestinationShown(tab == null ? DestinationSelector.Destination.Home : destination);
    }

    /** The video tab on the channel a push or link put on the intent ("channel", as VideoFragmentArgs reads it). */
    private Fragment videoTab() {
        VideoFragment fragment = new VideoFragment();
        Serializable channel = getIntent().getSerializableExtra("channel");
        if (channel != null) {
            Bundle args = new Bundle();
            args.putSerializable("channel", channel);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * The home button that no tab takes (the home pager's pages and My page set no menu) opens the settings, as the
     * ranking and video tabs' own handlers do.
     */
    @Override
    public boolean onSupportNavigateUp() {
        new GeneralActivity.Builder(this, SettingsFragment.class).setCanHomeUp(false).start();
        return true;
    }

    /** The bottom navigation, which lists anchor their tooltips to. */
    public View getNavigationView() {
        return navigationView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onActivityStop(this);
    }
}
