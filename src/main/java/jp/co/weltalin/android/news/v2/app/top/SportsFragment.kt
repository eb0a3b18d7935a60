package jp.co.weltalin.android.news.v2.app.top

/**
 * The home pager's "sports" page: the topics timeline of that fixed category.
 */
class SportsFragment : TopicsFragment() {
    override fun getCategory(): String = "sports"
}
