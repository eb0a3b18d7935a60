package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.suggest.CategoryPagerAdapter;
import area.tab.AreaTab;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem;
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureListViewModel;
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureListViewModelFactory;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home pager's pages against the stand-in news API: a category's timeline and the local (area) list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends StandInServerTest {
    @Test
    public void categoryPageListsThatCategorysTimeline() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        int economy = -1;
        List<CategoryData> categories = Category.Companion.getCategories(activity);
        for (int i = 0; i < categories.size(); i++) {
            if ("economy".equals(categories.get(i).getId())) {
                economy = i;
            }
        }
        pager.setCurrentItem(economy);
        waitForLoads();

        View page = ((CategoryPagerAdapter) pager.getAdapter()).getFragment(economy).getView();
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("長期金利、前年末と同水準"));
        assertTrue(texts.toString(), !texts.contains("図書館の開館時間、来月から延長"));
    }

    @Test
    public void localListShowsTheChosenAreasArticlesUnderItsHeader() {
        Application app = RuntimeEnvironment.getApplication();
        AreaSettingData area = new AreaSettingData();
        area.setName("千代田区");
        area.setCode("13101");
        AreaSettings.saveSetting(app, area, AreaSettings.Area.NEWS_PREFECTURE1);

        PrefectureListViewModel model = new PrefectureListViewModelFactory(AreaTab.PrefectureOneTab.INSTANCE)
                .create(PrefectureListViewModel.class);
        model.load();
        waitForLoads();

        List<PrefectureItem> items = model.getListState().getValue().getItems();
        assertEquals("13101", ((PrefectureItem.HeaderItem) items.get(0)).getAreaData().getCode());
        List<String> titles = new ArrayList<>();
        for (PrefectureItem item : items) {
            if (item instanceof PrefectureItem.ArticleItem) {
                titles.add(((PrefectureItem.ArticleItem) item).getArticle().getTitle());
            }
        }
        assertTrue(titles.toString(), titles.contains("【千代田区】皇居周辺のランナー向けマナー啓発"));
        assertTrue(titles.toString(), !titles.contains("【大阪府】府内の観光客数、前年を上回る"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
