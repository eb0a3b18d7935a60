/*
 * Shows a disaster detail's trend-word group as one horizontal row inside a recycler list. The
 * holder owns its NewsAdapter. The secondary constructor builds that adapter from the click and
 * viewability callbacks, and bind pushes the group's words into it.
 */
package jp.co.weltalin.android.news.v2.app.disaster.view

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.RecyclerTextBinding
import news.ui.NewsAdapter
import news.ui.TrendWordGroup

/**
 * 防災ニュースのキーワードビュー
 */
class DisasterDetailTrendWordViewHolder(
    binding: RecyclerTextBinding,
    private val keywordAdapter: NewsAdapter,
) : RecyclerView.ViewHolder(binding.root) {

    private val recyclerView: RecyclerView = binding.recyclerView

    init {
        // With no item animator, word changes on rebind appear without animation.
        recyclerView.itemAnimator = null
        // One span laid out horizontally gives a single scrolling row of words.
        recyclerView.layoutManager = object : StaggeredGridLayoutManager(1, HORIZONTAL) {
            /**
             * スクロール状態変更時の例外は無視する
             */
            override fun onScrollStateChanged(state: Int) {
                try {
                    super.onScrollStateChanged(state)
                } catch (e: Exception) {
                    // no op.
                }
            }
        }
        recyclerView.adapter = keywordAdapter
    }

    constructor(
        inflater: LayoutInflater,
        binding: RecyclerTextBinding,
        onClick: (Any) -> Unit, viewableCallback: (TrendWordGroup.TrendWord) -> Unit
    ) : this(binding, NewsAdapter(inflater, onClick, viewableCallback))

    fun bind(item: TrendWordGroup) {
        keywordAdapter.updateItems(item.words)
    }
}
