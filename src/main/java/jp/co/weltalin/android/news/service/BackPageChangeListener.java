package jp.co.weltalin.android.news.service;

import androidx.viewpager.widget.ViewPager;

/** While an article is open on the back pager, the front strip cannot be swiped. */
class BackPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final OverlayService service;

    BackPageChangeListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onPageSelected(int position) {
        service.frontPager.setScrollLock(service.isBackPageChanged());
    }
}
