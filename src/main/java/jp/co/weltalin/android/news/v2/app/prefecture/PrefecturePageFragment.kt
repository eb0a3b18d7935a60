package jp.co.weltalin.android.news.v2.app.prefecture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.co.weltalin.android.news.app.view.pager.NewsPageFragment

/**
 * A page nested in a home pager page (PrefectureFragment's child). The subclass gives its view
 * through [onCreateContentView]; the parent page forwards selection and visibility through
 * [PrefectureFragment.Listener]. [setRefreshing] drives the first
 * pull-to-refresh indicator of the content and reports each change to [onLoadingChanged].
 */
abstract class PrefecturePageFragment : NewsPageFragment() {

    private var refreshing = false

    abstract fun onCreateContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = onCreateContentView(inflater, container, savedInstanceState)

    /** True while this page is the current page of its pager. */
    open fun isPageSelected(): Boolean = isCurrentPage

    /** Called when the refresh state set by [setRefreshing] changes. */
    open fun onLoadingChanged(isLoading: Boolean) {}

    fun setRefreshing(refreshing: Boolean) {
        findRefreshLayout(view)?.isRefreshing = refreshing
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing
            onLoadingChanged(refreshing)
        }
    }

    private fun findRefreshLayout(view: View?): SwipeRefreshLayout? {
        if (view is SwipeRefreshLayout) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRefreshLayout(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
