package jp.co.weltalin.android.news.app.view.pager;

/** Told once the pager's pages have been built again after a refresh. */
public interface PagerRefreshCallback {
    void onRefreshed();
}
