package category

import app.category.CategoryFragment
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * A home page that lists articles, and the list pages nested in such a page (the area lists of
 * PrefectureFragment). On top of [CategoryFragment] it tracks whether a load is running, tells
 * whether its tab is the one shown, and opens the long-press menu of an article.
 */
abstract class CommonCategoryFragment : CategoryFragment() {

    private var loading = false

    /**
     * A nested list page shows its parent page's category.
     */
    override fun getCategory(): String = (parentFragment as? CategoryFragment)?.category ?: ""

    /**
     * True while this page is the one the user sees. Nested pages also check their own tab.
     */
    open fun isTabSelected(): Boolean = isVisibleToUser()

    /** True while a refresh started by the list is running. */
    fun isLoading(): Boolean = loading

    /**
     * Records whether a refresh is running and shows or hides the pull-to-refresh indicator
     * with it.
     */
    fun setLoadingState(loading: Boolean) {
        this.loading = loading
        setRefreshing(loading)
    }

    /**
     * The long-press menu of an article row: the share dialog for the article's page.
     */
    protected fun showItemMenu(article: PrefectureArticleItem) {
        if (!isAdded) {
            return
        }
        val shareData = ShareDialogFragment.ShareData()
            .setTemplate(R.string.share_news_template)
            .setTitle(article.title)
            .setUrl(article.url)
        ShareDialogFragment.showShareDialog(childFragmentManager, shareData)
    }
}
