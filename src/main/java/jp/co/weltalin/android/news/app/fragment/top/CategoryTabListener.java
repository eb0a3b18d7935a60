package jp.co.weltalin.android.news.app.fragment.top;

/** The screen that hosts CategoryTabFragment. */
public interface CategoryTabListener {
    /** A tab was tapped; position counts the shown categories from 0. */
    void onTabSelected(int position, String categoryId);

    /** The tabs came into view (visibility as View's) showing the category title. */
    void onTabShown(int visibility, String title);

    /** The categories were changed; position is the tab to show. */
    void onCategoriesUpdated(int position);
}
