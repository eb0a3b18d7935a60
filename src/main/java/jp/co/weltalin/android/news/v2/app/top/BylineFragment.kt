package jp.co.weltalin.android.news.v2.app.top

/**
 * The home pager's "byline" page: the topics timeline of that fixed category.
 */
class BylineFragment : TopicsFragment() {
    override fun getCategory(): String = "byline"
}
