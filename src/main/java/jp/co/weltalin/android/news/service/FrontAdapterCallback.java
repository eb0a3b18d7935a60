package jp.co.weltalin.android.news.service;

import jp.co.weltalin.android.news.ui.widget.ArticlePagerAdapter;

/** After a pick the front list folds back to its resting page and the back pager shows the article. */
class FrontAdapterCallback implements ArticlePagerAdapter.Listener {
    private final OverlayService service;

    FrontAdapterCallback(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onArticleSelected(int position) {
        service.frontPager.setCurrentItem(service.frontIndex, false);
        service.backPager.setCurrentItem(service.defaultIndex);
    }
}
