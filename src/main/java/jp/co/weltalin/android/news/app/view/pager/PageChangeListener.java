package jp.co.weltalin.android.news.app.view.pager;

import androidx.viewpager.widget.ViewPager;

/** A view that follows the pager's page changes (the action bar recolours and moves its tab). */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
