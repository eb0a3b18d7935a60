package jp.co.weltalin.android.news.v2.app.top

/**
 * The home pager's "flash" page: the topics timeline of that fixed category.
 */
class FlashFragment : TopicsFragment() {
    override fun getCategory(): String = "flash"
}
