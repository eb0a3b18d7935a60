package jp.co.weltalin.android.news.v2.app.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.logging.LifecycleTracker;
import app.suggest.CategoryPagerAdapter;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.category.model.Category;

/**
 * The main screen: the home pager of category pages (CategoryPagerAdapter) above the bottom navigation.
 * The tab comes from the intent's "destination" extra (DestinationSelector); tabs whose screens are not
 * built yet fall back to home.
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
            show(DestinationSelector.Destination.Home);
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

    /** Only the home tab is built so far: every destination shows the home pager. */
    private void show(DestinationSelector.Destination destination) {
        homePager.setVisibility(View.VISIBLE);
        NavigationRouter.onDestinationShown(DestinationSelector.Destination.Home);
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
