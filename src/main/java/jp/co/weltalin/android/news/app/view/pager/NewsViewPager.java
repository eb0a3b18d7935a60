/*
 * A ViewPager tied to NewsFragmentPagerAdapter that installs its own page-change listener in the
 * constructor and throws if a caller tries to replace it. On each selection that listener updates
 * the selected page and its neighbours taken from the adapter, then forwards to an optional
 * OnNewsPageListener. Calls to setCurrentItem are posted to a handler and ignored unless the
 * adapter's switchEnabled is true at that moment.
 */
package jp.co.weltalin.android.news.app.view.pager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class NewsViewPager extends ViewPager {
    private OnNewsPageListener newsPageListener = null;
    private NewsFragmentPagerAdapter adapter = null;
    private final Handler handler = new Handler();

    public interface OnNewsPageListener {
        void onPageSelected(int position);
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixel);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * A nested ViewPager2 with user input disabled is reported as unable to scroll, so this pager
     * may take the horizontal drag itself instead of leaving it to the child.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewPager2) {
            ViewPager2 vp = (ViewPager2) v;
            if (!vp.isUserInputEnabled())
                return false;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setAdapter(NewsFragmentPagerAdapter newsAdapter) {
        adapter = newsAdapter;
        super.setAdapter(newsAdapter);
    }

    /**
     * Returns only an adapter given through setAdapter(NewsFragmentPagerAdapter); null before
     * that.
     */
    @Override
    public NewsFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        // Last selected position, starting at 0, stored into each updated fragment as
        // previousPosition.
        private int previousPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            if (null != newsPageListener) {
                newsPageListener.onPageScrolled(position, positionOffset, positionOffsetPixel);
            }
        }

        // Example: moving from page 2 to 3 visits the fragments at 2, 3 and 4; pages 2 and 4 get
        // onPageUnselected, all three record previousPosition 2 and selectedPosition 3, and page 3
        // then gets onPageSelected(3).
        @Override
        public void onPageSelected(int position) {

            if (adapter != null) {
                List<NewsPageFragment> fragments = adapter.getFragmentsAround(position);
                NewsPageFragment fragment = adapter.getFragment(position);
                for (NewsPageFragment f: fragments) {
                    if (f != fragment) {
                        f.onPageUnselected();
                    }
                    f.previousPosition = previousPosition;
                    f.selectedPosition = position;
                }
                if (fragment != null) {
                    fragment.onPageSelected(position);
                }
            }

            if (null != newsPageListener) {
                newsPageListener.onPageSelected(position);
            }
            previousPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Uses the base setter because this class's own override throws.
     */
    private void initPageListener() {
        super.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * The change runs on a later looper turn and is dropped if no adapter is set or switching is
     * disabled then. For a jump without animation every child's alpha is reset to fully opaque.
     */
    @Override
    public void setCurrentItem(final int position, final boolean smoothScroll) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                if (!adapter.switchEnabled) {
                    return;
                }
                NewsViewPager.super.setCurrentItem(position, smoothScroll);

                if (!smoothScroll) {
                    int ch = getChildCount();
                    for (int i=0; i<ch; i++) {
                        getChildAt(i).setAlpha(1.0f);
                    }
                }
            }
        });
    }

    public void setOnNewsPagerListener(OnNewsPageListener listener) {
        newsPageListener = listener;
    }

    @Deprecated
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        throw new IllegalArgumentException("Error! Can`t use OnPageChangeListener.");
    }
}
