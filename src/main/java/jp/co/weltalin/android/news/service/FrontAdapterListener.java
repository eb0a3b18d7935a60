package jp.co.weltalin.android.news.service;

import jp.co.weltalin.android.news.ui.widget.ArticlePagerAdapter;

/** A title tapped in the front list becomes the back overlay's current article. */
class FrontAdapterListener implements ArticlePagerAdapter.Listener {
    private final OverlayService service;

    FrontAdapterListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onArticleSelected(int position) {
        OverlayService.setCurrentArticle(service, position);
    }
}
