/*
 * Keeps pages of list items in the order they were added and replays them to a subclass's onPage.
 * Each call gets the page's position and a start index equal to the number of items in all earlier
 * pages.
 */
package app.logger

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData

@StabilityInferred(parameters = 0)
abstract class ArticlePager(
    protected val contentType: String
) {
    private val pages = mutableListOf<List<ListViewItemData>>()

    // An empty area code falls back to "00000".
    var areaCode: String = "00000"
        get() = field
        set(value) {
            field = if (TextUtils.isEmpty(value)) "00000" else value
        }

    /**
     * For example, pages of 3 and 5 items give onPage(0, first, 0) and then onPage(1, second, 3).
     */
    fun forEachPage() {
        var total = 0
        pages.forEachIndexed { index, articleList ->
            onPage(index, articleList, total)
            total += articleList.size
        }
    }

    /**
     * Replays only the newest page with the same start index that forEachPage would give it. At
     * least one page must have been added first.
     */
    fun notifyLastPage() {
        val lastPage = pages.size - 1
        var total = 0
        for (i in 0 until lastPage) {
            total += pages[i].size
        }

        onPage(lastPage, pages[lastPage], total)
    }

    fun addPage(articleList: List<ListViewItemData>) {
        pages.add(articleList)
    }

    abstract fun onPage(pagePosition: Int, list: List<ListViewItemData>, startIndex: Int)

    protected fun getFirstPageSize(): Int {
        return pages[0].size
    }
}
