/*
 * Builds the tab row in code: a HorizontalScrollView around a LinearLayout whose child 0 is always
 * the extra mark and whose later children are the shown categories, so category position p sits at
 * child p+1. refresh rebuilds every child and then reapplies the kept selection. selectTab,
 * setExtra and setTabColor are the TabCallback hooks driven from outside.
 */
package jp.co.weltalin.android.news.app.fragment.top;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.actionbar.TabCallback;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.category.model.Category;

/**
 * The row of category tabs under the legacy top screen's toolbar, one tab per shown category in the
 * pager's order, with an "extra" mark in front while breaking items are in. Tapping a tab tells the
 * hosting CategoryTabListener; the pager's page moves the selection back here through the action bar.
 */
public class CategoryTabFragment extends Fragment implements TabCallback {
    private HorizontalScrollView scrollView;
    private LinearLayout tabs;
    private TextView extraMark;
    /**
     * Position among the shown categories, not a child index; it survives refresh.
     */
    private int selected;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts at "key_first_index", or 0 without arguments.
        selected = getArguments() != null ? getArguments().getInt("key_first_index", 0) : 0;
        scrollView = new HorizontalScrollView(inflater.getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(inflater.getContext());
        scrollView.addView(tabs);
        refresh();
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Child selected+1 exists only when selected < childCount-1; with three tabs the count is
        // 4, so position 3 is skipped.
        if (getActivity() instanceof CategoryTabListener && selected < tabs.getChildCount() - 1) {
            TextView tab = (TextView) tabs.getChildAt(selected + 1);
            ((CategoryTabListener) getActivity()).onTabShown(View.VISIBLE, tab.getText().toString());
        }
    }

    @Override
    public void refresh() {
        // A new mark view replaces the old one, so its visibility is carried over the rebuild; on
        // the first refresh it starts hidden.
        boolean extraShown = extraMark != null && extraMark.getVisibility() == View.VISIBLE;
        tabs.removeAllViews();
        extraMark = newTab(getString(R.string.top_tab_extra));
        extraMark.setVisibility(extraShown ? View.VISIBLE : View.GONE);
        tabs.addView(extraMark);
        List<CategoryData> categories = Category.Companion.getCategories(requireContext());
        for (int i = 0; i < categories.size(); i++) {
            final CategoryData category = categories.get(i);
            // Categories with order -1 get no tab and take no position.
            if (category.getOrder() == -1) {
                continue;
            }
            // Taken before the add, minus the extra mark: with the mark and two tabs in place the
            // count is 3, so this tab is position 2.
            final int position = tabs.getChildCount() - 1;
            TextView tab = newTab(category.getName());
            tab.setOnClickListener(v -> {
                if (getActivity() instanceof CategoryTabListener) {
                    ((CategoryTabListener) getActivity()).onTabSelected(position, category.getId());
                }
            });
            tabs.addView(tab);
        }
        selectTab(selected);
    }

    private TextView newTab(String text) {
        TextView tab = new TextView(requireContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // At density 2.0 this gives 24px on the sides and 12px above and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        return tab;
    }

    @Override
    public void setTabColor(int color) {
        scrollView.setBackgroundColor(color);
    }

    @Override
    public void selectTab(int position) {
        selected = position;
        // Starts at 1 to skip the extra mark.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i - 1 == position);
        }
        // A position past the last tab selects nothing and leaves the scroll as it is.
        if (position + 1 < tabs.getChildCount()) {
            final View tab = tabs.getChildAt(position + 1);
            // Posting defers the scroll past the current pass, so tabs just added by refresh can
            // have their positions set.
            scrollView.post(() -> scrollView.smoothScrollTo(tab.getLeft(), 0));
        }
    }

    @Override
    public void setExtra(boolean enable) {
        // Before the first refresh there is no mark, and the call has no effect.
        if (extraMark != null) {
            extraMark.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }
}
