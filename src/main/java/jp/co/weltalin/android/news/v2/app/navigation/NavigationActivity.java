package jp.co.weltalin.android.news.v2.app.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.logging.LifecycleTracker;
import app.suggest.CategoryPagerAdapter;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.v2.app.ranking.view.RankingFragment;
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment;
import jp.co.weltalin.android.news.v2.app.video.view.VideoFragment;

/**
 * The main screen: the home pager of category pages (CategoryPagerAdapter) above the bottom navigation.
 * The tab comes from the intent's "destination" extra (DestinationSelector) or the bottom navigation;
 * tabs whose screens are not built yet fall back to home.
 */
public class NavigationActivity extends AppCompatActivity {
    private BottomNavigationView navigationView;
    private ViewPager homePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        homePager = findViewById(R.id.home_pager);
        navigationView = findViewById(R.id.navigation);

        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.switchEnabled = true;
        homePager.setAdapter(pagerAdapter);
        pagerAdapter.updateCategories(homePager, Category.Companion.getCategories(this));

        navigationView.setOnItemSelectedListener(item -> {
            show(item.getItemId() == R.id.navigation_ranking ? DestinationSelector.Destination.Ranking
                    : item.getItemId() == R.id.navigation_video ? DestinationSelector.Destination.Video
                    : item.getItemId() == R.id.navigation_my ? DestinationSelector.Destination.My
                    : DestinationSelector.Destination.Home);
            return true;
        });
        show(DestinationSelector.select(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        show(DestinationSelector.select(intent));
    }

    /** Shows the destination's tab: ranking, video or my page in the content frame; the others (not built yet) show the home pager. */
    private void show(DestinationSelector.Destination destination) {
        Fragment tab = destination == DestinationSelector.Destination.Ranking ? new RankingFragment()
                : destination == DestinationSelector.Destination.Video ? videoTab()
                : destination == DestinationSelector.Destination.My ? new MyPageFragment() : null;
        homePager.setVisibility(tab == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.navigation_content).setVisibility(tab == null ? View.GONE : View.VISIBLE);
        if (tab != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_content, tab).commitNow();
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
