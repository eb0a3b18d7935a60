/*
 * Holds paging state for timeline article requests, with a fixed page size of twenty items.
 */
package jp.co.weltalin.android.news.v2.domain.top

data class TimelineArticleRequestData(
    val createdTime: Long = 0,
    private val startIndex: Int = 1,
    private val results: Int = 0,
    private val itemsPerPage: Int = 0,
    private val next: String = ""
) {
    companion object {
        const val REQUEST_ITEM_COUNT = 20
    }

    fun hasNext() = next.isNotEmpty()
    fun isFirstLoad() = createdTime == 0L
    /**
     * The next start offset is startIndex plus itemsPerPage, so 1 and 20 give 21.
     */
    fun start() = startIndex + itemsPerPage
}
