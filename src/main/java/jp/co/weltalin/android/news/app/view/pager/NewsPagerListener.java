package jp.co.weltalin.android.news.app.view.pager;

/** A page listener of NewsViewPager for screens that only follow the selected page. */
public abstract class NewsPagerListener implements NewsViewPager.OnNewsPageListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
    }
}
