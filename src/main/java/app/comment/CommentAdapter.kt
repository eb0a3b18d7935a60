/*
 * Shows a mixed list of comment, article, ranking, ad, loading and error items in a RecyclerView.
 * Each item's runtime class maps to a numeric view type, the view type picks a holder, and binding
 * casts the holder back and hands it the constructor callbacks. Callers replace the whole list
 * through submitItems, which diffs it against the old one. The same class must map to the same
 * holder in getItemViewType, onCreateViewHolder and onBindViewHolder, or the casts in
 * onBindViewHolder throw ClassCastException.
 */
package app.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ad.AdData
import ad.AdItem
import ad.RankingAdHolder
import app.comment2.ArticleItem
import app.comment2.ArticleItemData
import app.comment2.BannerItem
import app.comment2.BlockedCommentItem
import app.comment2.Button2
import app.comment2.CommentArticleItem
import app.comment2.CommentFooterItem
import app.comment2.CommentItem
import app.comment2.CommentLinkItem
import app.comment2.CommentSortViewHolder
import app.comment2.CommentThumbItem
import app.comment2.DividerItem
import app.comment2.DividerViewHolder
import app.comment2.LoadMoreViewHolder
import app.comment2.LoadingItem
import app.comment2.RankingImageViewHolder
import app.comment2.RankingTitleViewHolder
import app.comment2.RankingViewHolderItem
import app.comment2.SelfCommentItem
import app.comment2.SortItem
import app.home.ErrorItem
import app.binding.VideoItemBinding
import app.logging.AdItem as ViewableItem
import jp.co.weltalin.android.news.v2.app.video.view.ErrorViewHolder
import jp.co.weltalin.android.news.v2.app.view.GraySpacerItem
import jp.co.weltalin.android.news.v2.app.view.GraySpacerViewHolder
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort

@StabilityInferred(parameters = 0)
class CommentAdapter(
    context: Context,
    private val onClick: (Any) -> Unit,
    private val onSortDropdownOpened: () -> Unit,
    private val onSortSelected: (CommentSort) -> Unit,
    private val onRankingClick: (ArticleItemData) -> Unit,
    private val onAdClick: (AdItem) -> Unit,
    private val onErrorClick: (ErrorItem) -> Unit,
    private val onViewableCallback: (ViewableItem) -> Unit,
    private val adLoggingExcludeView: () -> View?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the constructor context and shared by every holder this adapter builds.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Current snapshot that positions index into; it is replaced as a whole by submitItems and
     * never changed in place here.
     */
    private var items: List<Any> = listOf()

    /**
     * Read only when a CommentLinkItem is bound, so changing it affects rows that are bound
     * afterwards, not rows already on screen.
     */
    var hiddenVoteMode: Boolean = false

    /**
     * The diff runs synchronously on the calling thread with move detection off. For example, old
     * [A, B] and new [A, C, B] gives one insert at position 1, provided the callback treats A and
     * B as the same items.
     */
    fun submitItems(items: List<Any>) {
        val result = DiffUtil.calculateDiff(PrefectureListDiffCallback(this.items, items), false)
        // Must be assigned before dispatchUpdatesTo, because the updates can trigger binds that
        // read items.
        this.items = items
        result.dispatchUpdatesTo(this)
    }

    /**
     * The first matching branch wins, so a class that extends another listed class must come
     * before it. Types 2 and 4 share a holder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CommentArticleItem -> 0
        is Button2 -> 16
        is SortItem -> 1
        is CommentFooterItem -> 15
        is SelfCommentItem -> 4
        is CommentThumbItem -> 3
        is CommentLinkItem -> 14
        is CommentItem -> 2
        is ArticleItem -> 7
        is BlockedCommentItem -> 8
        is LoadingItem -> 5
        is RankingViewHolderItem -> 9
        is BannerItem -> 10
        is DividerItem -> 11
        is AdData.InfeedAdViewHolderItem -> 12
        is ErrorItem -> 6
        is GraySpacerItem -> 13
        // Unknown items fall back to a zero-height view
        else -> 99
    }

    /**
     * Each branch builds the holder that the cast for that view type in onBindViewHolder expects.
     * Types 9 and 10 inflate the same binding but wrap it in different holders. Any type not
     * listed here, such as 99, gets a zero-height view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> CommentArticleItem.CommentArticleViewHolder(
                inflater.inflate(CommentArticleItem.CommentArticleViewHolder.layoutId(), parent, false)
            )
            1 -> CommentSortViewHolder(
                inflater,
                parent
            )
            2, 4 -> CommentItem.CommentItemViewHolder(
                inflater.inflate(CommentItem.CommentItemViewHolder.layoutId(), parent, false)
            )
            3 -> CommentThumbItem.CommentThumbViewHolder(
                inflater.inflate(CommentThumbItem.CommentThumbViewHolder.layoutId(), parent, false)
            )
            5 -> LoadingItem.LoadingViewHolder(
                inflater.inflate(LoadingItem.LoadingViewHolder.getLayoutId(), parent, false)
            )
            6 -> ErrorViewHolder(
                inflater,
                parent,
                false
            )
            7 -> ArticleItem.ArticleViewHolder(
                inflater.inflate(ArticleItem.ArticleViewHolder.getLayoutId(), parent, false)
            )
            16 -> LoadMoreViewHolder(
                inflater,
                parent,
            )
            14 -> CommentLinkItem.CommentLinkViewHolder(
                inflater.inflate(CommentLinkItem.CommentLinkViewHolder.layoutId(), parent, false)
            )
            15 -> CommentFooterItem.CommentFooterViewHolder(
                inflater.inflate(CommentFooterItem.CommentFooterViewHolder.layoutId(), parent, false)
            )
            8 -> BlockedCommentItem.BlockedCommentViewHolder(
                inflater.inflate(BlockedCommentItem.BlockedCommentViewHolder.layoutId(), parent, false)
            )
            9 -> RankingImageViewHolder(
                VideoItemBinding.inflate(inflater, parent, false)
            )
            10 -> RankingTitleViewHolder(
                VideoItemBinding.inflate(inflater, parent, false)
            )
            11 -> DividerViewHolder(
                inflater,
                parent
            )
            12 -> RankingAdHolder(
                inflater,
                parent
            )
            13 -> GraySpacerViewHolder(
                inflater,
                parent
            )
            else -> ZeroHeightViewHolder(
                inflater,
                parent
            )
        }

    /**
     * DividerItem, GraySpacerItem and unknown items fall to the empty else branch, so their
     * holders are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is CommentArticleItem -> item.bindViewHolder(holder as CommentArticleItem.CommentArticleViewHolder, position)
            is Button2 -> (holder as LoadMoreViewHolder).bind(item, onClick)
            is SortItem -> (holder as CommentSortViewHolder).bind(
                item,
                onSortDropdownOpened,
                onSortSelected
            )
            is CommentFooterItem -> item.bindViewHolder(holder as CommentFooterItem.CommentFooterViewHolder, position)
            is SelfCommentItem -> item.bindViewHolder(holder as CommentItem.CommentItemViewHolder, position)
            is CommentThumbItem -> item.bindViewHolder(holder as CommentThumbItem.CommentThumbViewHolder, position)
            is CommentLinkItem -> item.bindViewHolder(
                holder as CommentLinkItem.CommentLinkViewHolder,
                position,
                hiddenVoteMode
            )
            is CommentItem -> item.bindViewHolder(holder as CommentItem.CommentItemViewHolder, position)
            is ArticleItem -> item.bind(holder as ArticleItem.ArticleViewHolder, position)
            is BlockedCommentItem -> item.bindViewHolder(holder as BlockedCommentItem.BlockedCommentViewHolder, position)
            is LoadingItem -> item.bind(holder as LoadingItem.LoadingViewHolder, position)
            is RankingViewHolderItem -> (holder as RankingImageViewHolder).bind(item, onRankingClick)
            is BannerItem -> (holder as RankingTitleViewHolder).bind(item, onRankingClick)
            is AdData.InfeedAdViewHolderItem -> {
                (holder as RankingAdHolder).bind(item, onAdClick, adLoggingExcludeView())
            }
            is ErrorItem -> (holder as ErrorViewHolder).bind(item, onErrorClick)
            else -> {}
        }
        // Hide the divider when the next item is a gray spacer
        if (holder is CommentItem.CommentItemViewHolder) {
            // Holders are recycled, so visibility is set on every bind to reset a divider hidden
            // for an earlier row. This row is only recomputed when it is rebound, not when only
            // its neighbour changes.
            holder.divider?.run {
                // getOrNull returns null for the last row, so the last row keeps its divider
                // visible.
                if (items.getOrNull(position + 1) is GraySpacerItem) {
                    this.visibility = View.GONE
                } else {
                    this.visibility = View.VISIBLE
                }
            }
        }
        // Runs on every bind, so the same item can be reported more than once as its row scrolls
        // out and back in.
        if (item is ViewableItem) {
            onViewableCallback(item)
        }
    }

    /**
     * Stops impression tracking for ad rows that leave the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // NO_POSITION is -1, so this returns for holders already removed from the adapter.
        if (holder.adapterPosition < 0) return
        // Looks the item up in the current list at the holder's current position.
        val item = items[holder.adapterPosition]

        if (holder is RankingAdHolder) {
            // The cast assumes the item at an ad holder's position is an AdData.
            holder.untrackImpression(item as AdData)
        }
    }

    /**
     * Equals the size of the last submitted list, and is zero before the first submitItems call.
     */
    override fun getItemCount() = items.size
}
