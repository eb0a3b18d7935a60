package jp.co.weltalin.android.news.v2.app.top

/**
 * The home pager's "economy" page: the topics timeline of that fixed category.
 */
class EconomyFragment : TopicsFragment() {
    override fun getCategory(): String = "economy"
}
