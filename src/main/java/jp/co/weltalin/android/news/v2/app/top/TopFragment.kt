package jp.co.weltalin.android.news.v2.app.top

/**
 * The home pager's "top" page: the topics timeline of that fixed category.
 */
class TopFragment : TopicsFragment() {
    override fun getCategory(): String = "top"
}
