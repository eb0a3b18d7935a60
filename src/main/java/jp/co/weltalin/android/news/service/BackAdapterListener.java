package jp.co.weltalin.android.news.service;

import jp.co.weltalin.android.news.ui.widget.ArticleOverlayAdapter;

/** Closing the article moves the back pager to its resting page. */
class BackAdapterListener implements ArticleOverlayAdapter.Listener {
    private final OverlayService service;

    BackAdapterListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onArticleClosed() {
        service.backPager.setCurrentItem(service.backIndex);
    }
}
