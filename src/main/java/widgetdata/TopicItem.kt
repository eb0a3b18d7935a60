package widgetdata

/**
 * One article as the home-screen widgets show it. [index] is its position in the widget's list,
 * used by the previous/next buttons; [badgeResource] is a drawable id, 0 for none.
 */
data class TopicItem(
    val id: String,
    val title: String,
    val index: Int = 0,
    val badgeResource: Int = 0,
    val isRefreshEnable: Boolean = true,
    val isProgressBarVisible: Boolean = false
) {
    companion object {
        /** Shown when loading failed: no article to open, refresh stays enabled to retry. */
        @JvmField
        val errorArticle = TopicItem(id = "", title = "")
    }
}
