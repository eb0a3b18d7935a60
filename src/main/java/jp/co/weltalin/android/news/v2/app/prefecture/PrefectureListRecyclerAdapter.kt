/*
 * Shows a prefecture list of mixed rows (articles, ads, headers, spots, loading and error footers)
 * in a RecyclerView. submitList diffs the new list against the current one and dispatches the
 * changes. getItemViewType turns each item subtype into a ViewType ordinal, and onCreateViewHolder
 * builds the holder for that ordinal. Article, header, spot and error holders are bound in
 * onBindViewHolder. Ad holders are bound only when attached to the window and stop impression
 * tracking when detached.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ad.DividerAdHolder
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.AdItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.ArticleItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.ArticleItem.NoImageArticleItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.ArticleItem.NormalArticleItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.ErrorItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.HeaderItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.LoadingItem
import jp.co.weltalin.android.news.v2.app.prefecture.PrefectureItem.SpotItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.FooterErrorViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.LoadingViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.SpotViewHolder
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback
import jp.co.weltalin.android.news.v2.app.view.SpaceViewHolder
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder

@StabilityInferred(parameters = 0)
class PrefectureListRecyclerAdapter(
    private val onClick: (Any) -> Unit,
    private val onLongClick: (Any) -> Boolean,
    private val adLoggingExcludeView: () -> View?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinals serve as view type ids, so getItemViewType and onCreateViewHolder stay in step
     * only while both use this same enum order.
     */
    enum class ViewType {
        ARTICLE,
        NO_IMAGE,
        AD,
        HEADER,
        SPOT,
        LOADING,
        ERROR,
        SPACE,
    }

    /**
     * Replaced only in submitList; every position lookup in the adapter reads from it.
     */
    private var listItem: List<PrefectureItem> = emptyList()

    fun hasArticles(): Boolean = listItem.any { it is ArticleItem }

    /**
     * The diff compares the old list with the new one before the field is replaced. Dispatching
     * after the assignment means RecyclerView sees the new list when it rebinds.
     */
    fun submitList(items: List<PrefectureItem>) {
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            PrefectureListDiffCallback(listItem, items)
        )
        listItem = items
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * With no else branch, this covers every PrefectureItem subtype; no item maps to SPACE here.
     */
    override fun getItemViewType(position: Int) = when (val item = listItem[position]) {
        is NormalArticleItem -> ViewType.ARTICLE.ordinal
        is NoImageArticleItem -> ViewType.NO_IMAGE.ordinal
        is AdItem -> ViewType.AD.ordinal
        is HeaderItem -> ViewType.HEADER.ordinal
        is SpotItem -> ViewType.SPOT.ordinal
        is LoadingItem -> ViewType.LOADING.ordinal
        is ErrorItem -> ViewType.ERROR.ordinal
    }

    // region onCreateViewHolder, onBindViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on this position having produced the holder's view type in
        // getItemViewType. Ad and loading holders match no branch and are left unbound here.
        val item = listItem[position]
        when (holder) {
            is ArticleViewHolder -> holder.bind((item as NormalArticleItem).article(), onClick, onLongClick)
            is NoImageArticleViewHolder -> {
                holder.bind((item as NoImageArticleItem).article(), onClick, onLongClick)
            }
            is HeaderViewHolder -> holder.bind(item as HeaderItem, onClick)
            is SpotViewHolder -> holder.bind((item as SpotItem).spot(), onClick)
            is FooterErrorViewHolder -> holder.bind((item as ErrorItem).error(), onClick)
        }
    }

    /**
     * An id that matches no ViewType falls to the else branch, which inflates a zero-height view
     * instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewType.ARTICLE.ordinal -> ArticleViewHolder(inflater, parent)
            ViewType.NO_IMAGE.ordinal -> NoImageArticleViewHolder(inflater, parent)
            ViewType.AD.ordinal -> {
                DividerAdHolder(
                    inflater.inflate(DividerAdHolder.layoutId, parent, false)
                )
            }
            ViewType.HEADER.ordinal -> HeaderViewHolder(inflater, parent)
            ViewType.SPOT.ordinal -> SpotViewHolder(inflater, parent)
            ViewType.LOADING.ordinal -> {
                LoadingViewHolder(
                    inflater.inflate(LoadingViewHolder.layoutId, parent, false)
                )
            }
            ViewType.ERROR.ordinal -> {
                FooterErrorViewHolder(
                    inflater.inflate(FooterErrorViewHolder.layoutId, parent, false)
                )
            }
            ViewType.SPACE.ordinal -> SpaceViewHolder(inflater, parent)
            else -> ZeroHeightViewHolder(
                inflater.inflate(ZeroHeightViewHolder.getLayout(), parent, false)
            )
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // A negative adapterPosition means the holder has no current position, such as during
        // removal, so nothing is bound.
        if (position < 0) return
        val currentItem = listItem[position]
        // The last row has no successor, so nextItem is null and nextIsNoImage is false.
        val nextItem = if (position >= listItem.size - 1) null else listItem[position + 1]
        val nextIsNoImage = nextItem is NoImageArticleItem

        when (holder) {
            is DividerAdHolder -> {
                currentItem as AdItem
                // The third argument is true unless the next row is a no-image article. An ad at
                // position 3 followed by a NoImageArticleItem at 4 passes false.
                holder.bind(
                    currentItem.ad(),
                    onClick,
                    nextIsNoImage.not(),
                    adLoggingExcludeView()
                )
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.adapterPosition

        if (position <= 0) {
            return
        }
        val currentItem = listItem[position]

        when (holder) {
            is DividerAdHolder -> {
                (currentItem as AdItem).ad().also {
                    // Stops tracking impressions for the ad at the holder's current position once
                    // its view leaves the window.
                    holder.untrackImpression(it)
                }
            }
        }
    }

    override fun getItemCount() = listItem.size
}
