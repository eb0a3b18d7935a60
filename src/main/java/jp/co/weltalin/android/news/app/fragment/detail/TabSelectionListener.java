package jp.co.weltalin.android.news.app.fragment.detail;

/**
 * Told which tab of {@link DetailTabFragment} the user picked: 0 the article, 1 the comments.
 */
public interface TabSelectionListener {

    void onTabSelected(int index);
}
