package jp.co.weltalin.android.news.v2.domain

/**
 * Outcome of loading a category's topic list.
 */
sealed class TopicsListResult {
    /**
     * The topics in display order. isFromNetwork is true when they were just fetched (and stored),
     * false when the stored list was still fresh and served as is.
     */
    data class Result(
        val list: List<Topics>,
        val isFromNetwork: Boolean,
    ) : TopicsListResult()
}
