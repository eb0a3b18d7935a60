/*
 * Shows trend words in a horizontal staggered grid inside a titled row, with an updated-time
 * label. The secondary constructor builds the TrendWordAdapter and applies side padding to the
 * binding. The primary constructor's init then attaches the layout manager and the adapter. bind
 * marks the selected item by id on the adapter and sets the time text.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.ListTitleBinding
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsTextView
import appcontext.AppContextHolder

class TrendWordViewHolder(
    private val trendWordAdapter: TrendWordAdapter,
    trendLines: Int,
    binding: ListTitleBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val updatedTime: NewsTextView = binding.updatedTime

    init {
        // With the item animator turned off, selection changes redraw the grid items without
        // change animations.
        binding.list.itemAnimator = null
        val layoutManager = object : StaggeredGridLayoutManager(trendLines, StaggeredGridLayoutManager.HORIZONTAL) {
            // Any exception thrown by the superclass's scroll state handling is caught and
            // dropped, so it does not propagate out of the list.
            override fun onScrollStateChanged(state: Int) {
                try {
                    super.onScrollStateChanged(state)
                } catch (e: Exception) {
                    // スクロール状態変更時の例外は無視する
                }
            }
        }
        binding.list.layoutManager = layoutManager
        binding.list.adapter = trendWordAdapter
    }

    constructor(
        inflater: LayoutInflater,
        binding: ListTitleBinding,
        onClick: (Any) -> Unit,
        viewableCallback: (TrendWordItem.TrendWord) -> Unit,
        isWideSidePadding: Boolean = false,
        trendLines: Int = 3
    ) : this(
        TrendWordAdapter(inflater, onClick, viewableCallback),
        trendLines,
        binding.apply {
            // The large item margin is used when isWideSidePadding is true, and the medium one
            // otherwise; the same value pads both sides of the list and the start of the title.
            val margin =
                if (isWideSidePadding) AppContextHolder.getDimension(R.dimen.item_margin_large).toInt() else
                    AppContextHolder.getDimension(R.dimen.item_margin_medium).toInt()
            val divider: ViewGroup = list
            divider.isFocusable = false
            divider.setPadding(margin, divider.paddingTop, margin, divider.paddingBottom)

            // Only the title's left padding takes the margin; its right side reuses the current
            // end padding.
            title.setPadding(
                margin,
                title.paddingTop,
                title.paddingEnd,
                title.paddingBottom
            )
        }
    )

    fun bind(item: TrendWordItem) {
        trendWordAdapter.select(item.id)
        updatedTime.text = item.text
    }
}
