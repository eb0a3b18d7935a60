package jp.co.weltalin.android.news.core.controller;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.pager.NewsFragmentPagerAdapter;
import jp.co.weltalin.android.news.app.view.pager.NewsViewPager;
import jp.co.weltalin.android.news.core.analytics.helper.AnalyticsHelper;

/**
 * Drives the top screen's pager: page switching is held back until the screen has resumed with its
 * feed, then the pages are built and the start page is shown; a search that returns a result asks the
 * screen to reload through the click listener.
 */
public class PagerController {
    private final FrameLayout layout;
    private final NewsViewPager pager;
    private final int firstIndex;
    private View.OnClickListener onClickListener = null;
    private AnalyticsHelper analyticsHelper = null;

    public PagerController(Activity activity, FrameLayout layout, TouchEventHelper touchEventHelper, int firstIndex) {
        this.layout = layout;
        this.pager = layout.findViewById(R.id.NewsPager);
        this.firstIndex = firstIndex;
        touchEventHelper.setTouchView(pager);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setAnalyticsHelper(AnalyticsHelper helper) {
        analyticsHelper = helper;
    }

    /** The first call enables page switching and shows the start page; after a reload the pages are built again. */
    public void update(boolean reloaded) {
        NewsFragmentPagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (!adapter.switchEnabled) {
            adapter.switchEnabled = true;
            adapter.notifyPagerDataChanged(pager);
            pager.setCurrentItem(firstIndex, false);
        } else if (reloaded) {
            adapter.notifyPagerDataChanged(pager);
        }
    }

    public void onSearchResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK && onClickListener != null) {
            if (analyticsHelper != null) {
                analyticsHelper.getActionBarLogger().logClick("srch_reload");
            }
            onClickListener.onClick(layout);
        }
    }
}
