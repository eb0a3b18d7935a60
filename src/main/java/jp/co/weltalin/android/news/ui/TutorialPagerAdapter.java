/*
 * Gives the tutorial ViewPager one centred TextView per entry in PAGES. Pages follow the array
 * order, so adding a page means adding its string there.
 */
package jp.co.weltalin.android.news.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import jp.co.weltalin.android.news.R;

/** The tutorial's pages, one text each, swiped through in order. */
class TutorialPagerAdapter extends PagerAdapter {
    private static final int[] PAGES = {R.string.wear_tutorial_face, R.string.wear_tutorial_phone};

    private final TutorialFragment fragment;

    TutorialPagerAdapter(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(fragment.getActivity());
        page.setGravity(Gravity.CENTER);
        page.setText(PAGES[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match. This
        // is also why destroyItem can cast the key back to a View.
        return view == object;
    }
}
