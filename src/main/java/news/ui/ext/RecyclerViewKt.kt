/*
 * Adds scroll helpers for lists laid out by a LinearLayoutManager. Each helper adds its own
 * OnScrollListener and checks the completely visible positions after every scroll event.
 */
package news.ui.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 보여지는 첫 번째 아이템의 포지션이 바뀌었을 때 실행될 listener 등록
 */
inline fun RecyclerView.setOnFirstVisibleItemChangedListener(
    crossinline listener: (position: Int) -> Unit
) {
    // The layout manager is read once, at registration. If it is set later or is not linear, the
    // listener never fires.
    val linearManager = layoutManager as? LinearLayoutManager
    // This value is kept across scroll events, so the same position is not reported twice in a
    // row.
    var lastPosition = RecyclerView.NO_POSITION
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only rightward scrolls count, so vertical scrolls (dx 0) return here.
                if (dx <= 0) {
                    return
                }
                linearManager?.findFirstCompletelyVisibleItemPosition()
                    ?.takeIf { it != RecyclerView.NO_POSITION && it != lastPosition }
                    ?.let { position ->
                        lastPosition = position
                        listener(position)
                    }
            }
        }
    )
}

/**
 * RecyclerView가 top에 scroll 된 상태
 */
fun RecyclerView.isScrolledToTop(): Boolean =
    (layoutManager as? LinearLayoutManager)?.run {
        // NO_POSITION (-1), for example on an empty list, also counts as the top.
        findFirstCompletelyVisibleItemPosition() <= 0
    } ?: false

/**
 * 끝까지 스크롤 되었을 때 callback을 콜
 */
fun RecyclerView.onScrolledToBottom(callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            (recyclerView.layoutManager as LinearLayoutManager).let {
                // With 10 items, this fires whenever item 9 is fully visible, on each scroll
                // event. An empty list gives -1 >= -1, so it fires then too.
                if (it.findLastCompletelyVisibleItemPosition() >= it.itemCount - 1) {
                    callback()
                }
            }
        }
    })
}

fun RecyclerView.onScrolledToTop(callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            (recyclerView.layoutManager as LinearLayoutManager).let {
                // This fires on every scroll event in either direction while item 0 is fully
                // visible.
                if (it.findFirstCompletelyVisibleItemPosition() == 0) {
                    callback()
                }
            }
        }
    })
}
