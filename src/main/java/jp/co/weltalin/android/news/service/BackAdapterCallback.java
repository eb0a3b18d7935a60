package jp.co.weltalin.android.news.service;

import jp.co.weltalin.android.news.ui.widget.ArticleOverlayAdapter;

/** Once the article is closed the front strip may be swiped again. */
class BackAdapterCallback implements ArticleOverlayAdapter.Listener {
    private final OverlayService service;

    BackAdapterCallback(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onArticleClosed() {
        service.frontPager.setScrollLock(false);
    }
}
