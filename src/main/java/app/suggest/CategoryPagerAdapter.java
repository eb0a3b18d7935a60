/*
 * Supplies one page fragment per visible news category to the pager. Each position maps to a
 * category id, and the id selects which fragment type to build. getCount counts only categories
 * whose order is not -1. indexOfCategory scans in list order but stops at the first negative
 * order. Category changes run through the parent's clearThenRun, which sets the data before the
 * parent's notifyPagerDataChanged. After an update the pager returns to the first page.
 */
package app.suggest;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.category.CategoryFragment;

import jp.co.weltalin.android.news.app.view.pager.NewsFragmentPagerAdapter;
import jp.co.weltalin.android.news.app.view.pager.NewsPageFragment;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureFragment;
import jp.co.weltalin.android.news.v2.app.top.BylineFragment;
import jp.co.weltalin.android.news.v2.app.top.EconomyFragment;
import jp.co.weltalin.android.news.v2.app.top.FlashFragment;
import jp.co.weltalin.android.news.v2.app.top.SportsFragment;
import jp.co.weltalin.android.news.v2.app.top.TopFragment;
import jp.co.weltalin.android.news.v2.app.top.TopicsFragment;

/**
 * スライド可能な各ページのアダプター
 */
public class CategoryPagerAdapter extends NewsFragmentPagerAdapter{

    @NonNull
    private ArrayList<CategoryData> categories = new ArrayList<>();

    @NonNull
    private final Context context;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param fm FragmentManager
     */
    public CategoryPagerAdapter(final @NonNull Context context,
                                @NonNull final FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @NonNull
    private String getCategoryId(int position) {
        // categories is never null, since it is initialized and setCategories casts a @NonNull
        // list.
        if (categories == null) {
            return "";
        }
        // An out-of-range position maps to the empty id, so createFragment takes its default
        // branch; for example, position 3 with three categories.
        if (position < 0 || position >= categories.size()) {
            return "";
        }

        // The id returned here becomes the switch key in the static createFragment.
        return categories.get(position).getId();
    }

    @Override
    protected NewsPageFragment createFragment(int position) {
        // The returned fragment may be null when the id is out of range or not one of the ids
        // listed in the switch.
        return createFragment(getCategoryId(position), context);
    }

    private static NewsPageFragment createFragment(final @NonNull String categoryId,
                                                   final @NonNull Context context) {
        // Six topic ids share one TopicsFragment type and pass the id through. Every other known
        // id has its own fragment type, and the prefecture page also needs the context.
        switch (categoryId) {
            case "top":
                return new TopFragment();
            case "domestic":
            case "world":
            case "local":
            case "entertainment":
            case "computer":
            case "science":
                return TopicsFragment.newInstance(categoryId);
            case "economy":
                return new EconomyFragment();
            case "sports":
                return new SportsFragment();
            case "byline":
                return new BylineFragment();
            case "flash":
                return new FlashFragment();
            case "prefecture":
                return PrefectureFragment.newInstance(context);
            // An unknown id, including the empty id, yields null instead of throwing.
            default:
                return null;
        }
    }

    /**
     * ページが存在する場合のみ親クラスの更新処理を実行する
     * @param viewPager ViewPager
     */
    @Override
    public void notifyPagerDataChanged(final ViewPager viewPager){
        // If no page fragments exist yet, there is nothing to refresh, so the parent update is
        // skipped.
        if(getCurrentFragments().size() == 0) return;

        super.clearThenRun(new Runnable() {
            @Override
            public void run() {
                // The qualified super call invokes the parent's version directly; calling the
                // override here would run clearThenRun again.
                CategoryPagerAdapter.super.notifyPagerDataChanged(viewPager);
            }
        });
    }

    /**
     * 現在の表示カテゴリ数カウント
     *
     * @return 表示カテゴリ数
     */
    @Override
    public int getCount() {
        // Categories with order -1 are hidden pages and are not counted, so the count can be
        // smaller than the list size.
        int count = 0;
        for (CategoryData d : categories) {
            // Only -1 is excluded here, while indexOfCategory stops at any negative order, so the
            // two treat other negative values differently.
            if (d.getOrder() != -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 該当するpositionのFragmentを返す
     *
     * @param index index
     */
    @Override
    public CategoryFragment getFragment(final int index) {
        // The parent's fragment is cast to CategoryFragment, which assumes each page fragment is
        // of that type.
        NewsPageFragment fragment = super.getFragment(index);
        if (fragment != null) {
            return (CategoryFragment) fragment;
        } else {
            NewsLog.logInfo(getClass().getSimpleName(), "getPageAt:" + index + " fragment is null.");
            return null;
        }
    }

    /**
     * カテゴリーに対応するフラグメントのインデックスを取得
     * @param categoryId カテゴリーID
     * @return インデックス or -1(見つからなかった場合)
     */
    public int indexOfCategory(String categoryId) {
        for (int i = 0; i < categories.size(); ++i){
            CategoryData data = categories.get(i);
            // The scan ends at the first negative order, so an id listed after that entry returns
            // -1 even if it is present.
            if (data.getOrder() < 0) {
                break;
            }
            // The returned index is the position in the full list and equals the pager position
            // only while all earlier entries have non-negative order.
            if (data.getId().equals(categoryId)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 現在のフラグメント一覧を返す
     * @return List<CategoryFragment>
     */
    @Override
    public List<CategoryFragment> getCurrentFragments() {
        // This unchecked cast relies on the parent's list holding only CategoryFragment instances.
        List<CategoryFragment> list = (List<CategoryFragment>) super.getCurrentFragments();
        return list;
    }

    /**
     * カテゴリーを設定し、ページャーを更新して先頭ページを表示する
     * @param viewPager ViewPager
     * @param categories カテゴリー
     */
    public void updateCategories(final @Nullable ViewPager viewPager, final @NonNull List<CategoryData> categories) {
        // Setting the categories, refreshing and jumping to page 0 all happen inside one runnable,
        // so the parent's clearing step runs before all three.
        super.clearThenRun(new Runnable() {
            @Override
            public void run() {
                setCategories(categories);
                CategoryPagerAdapter.super.notifyPagerDataChanged(viewPager);
                if (viewPager != null) {
                    // Without this reset, the pager would keep its old index, which may now point
                    // at a different category. The false argument skips the smooth-scroll
                    // animation.
                    viewPager.setCurrentItem(0, false);
                }
            }
        });
    }

    /**
     * カテゴリーを設定する
     * @param categories カテゴリー
     */
    public void setCategories(final @NonNull List<CategoryData> categories) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException.
        this.categories = (ArrayList<CategoryData>) categories;
    }
}
