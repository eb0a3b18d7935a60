package jp.co.weltalin.android.news.service;

import androidx.viewpager.widget.ViewPager;

/** While the front list is out, the touch strip is active. */
class FrontPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final OverlayService service;

    FrontPageChangeListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onPageSelected(int position) {
        service.touchActive = service.isFrontPageChanged();
    }
}
