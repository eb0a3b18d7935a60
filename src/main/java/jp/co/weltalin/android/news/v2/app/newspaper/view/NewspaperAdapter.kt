/*
 * Feeds a RecyclerView from one mixed list of newspaper articles, topics, spacers, error rows and
 * placeholders. Each item's class picks a view type number in getItemViewType, and
 * onCreateViewHolder turns that number into a holder with its own layout. onBindViewHolder then
 * fills article and error holders from the same list. Topics holders are instead bound when
 * attached to the window and unbound when detached. The list changes only through updateList,
 * which diffs old against new so the RecyclerView gets item-level change notices, and getSpanCount
 * lets a grid layout size rows from the same list.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArticleInfoBinding
import app.binding.CommentCountBinding2
import app.binding.CommentCountBinding3
import app.binding.CommentNewsItemBinding
import app.binding.FrameContainerBinding2
import app.binding.NewsTextBinding2
import app.binding.ProgressBarBinding
import app.binding.SimpleFrameBinding
import app.binding.SpacerBinding
import app.binding.TextImageCardBinding
import jp.co.weltalin.android.news.v2.app.top.viewholder.TextTopicItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.TitleStatusViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.TopicsItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.TopicsViewHolder
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFirst
import jp.co.weltalin.android.news.v2.app.view.GraySpacerViewHolder
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder

/**
 * The context only supplies the LayoutInflater for new holders; onClick is the single callback
 * handed to every holder that binds, whatever item it receives.
 */
class NewspaperAdapter(
    private val context: Context,
    private val onClick: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items in display order; starts empty, so getItemCount is 0 until the first updateList, and
     * every position-based lookup reads this list.
     */
    private var list: List<Any> = listOf()

    /**
     * Span size for a grid layout. A GridArticle fills one column, and every other item fills the
     * whole row. With spanCount 2, two grid articles sit side by side. A position outside the
     * list (past its end, or -1 for none) gets 0.
     */
    fun getSpanCount(position: Int, spanCount: Int): Int {
        return when {
            position !in list.indices -> 0
            list[position] is NewspaperItem.GridArticle -> 1
            else -> spanCount
        }
    }

    fun updateList(newList: List<Any>) {
        // Compares the current list with newList through PrefectureListDiffCallback with move
        // detection off, so a reordered item is reported as a removal plus an insertion rather
        // than a move.
        val result = DiffUtil.calculateDiff(PrefectureListDiffCallback(list, newList), false)
        result.dispatchUpdatesTo(this)

        // From here on every count, view type, bind and span size reads newList.
        list = newList
    }

    /**
     * Checks run top to bottom and the first match wins; the numbers need not follow that order,
     * since Spacer is checked before TopicsItem yet gets 9 against 7. An unmatched item gets 0,
     * which onCreateViewHolder sends to its else branch and a ZeroHeightViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = list[position]) {
            is EmptySingletonFirst -> 1
            is NewspaperItem.HdArticle -> 2
            is NewspaperItem.GridArticle -> 3
            is NewspaperItem.TextArticle -> 4
            is NewspaperItem.NoImageArticle -> 5
            is NewspaperItem.ZeroHeight -> 6
            is NewspaperItem.Spacer -> 9
            is TopicsItem -> 7
            is TextTopicItem -> 8
            is NewspaperError.TopicsError -> 10
            is NewspaperError.FullError -> 11
            is NewspaperPlaceholder.NoTopics -> 12
            is NewspaperPlaceholder.NoContent -> 13
            else -> 0
        }
    }

    /**
     * Only article and error holders are filled here; spacer, placeholder and zero-height holders
     * match no branch and keep their inflated layout, and topics holders are bound in
     * onViewAttachedToWindow. Each cast holds because the holder class was chosen from this same
     * item's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        when {
            holder is HdArticleViewHolder -> holder.bind(
                item as NewspaperItem.HdArticle,
                onClick
            )
            holder is GridArticleViewHolder -> holder.bind(
                item as NewspaperItem.GridArticle,
                onClick
            )
            holder is TextArticleViewHolder -> holder.bind(
                item as NewspaperItem.TextArticle,
                onClick
            )
            holder is NoImageArticleViewHolder -> holder.bind(
                item as NewspaperItem.NoImageArticle,
                onClick
            )
            // Only view type 10 (TopicsError) creates this holder, so the item is cast to the
            // shared NewspaperError type.
            holder is NewspaperErrorItemViewHolder -> holder.bind(
                item as NewspaperError,
                onClick
            )
            // View type 11 (FullError): the error row inside the frame, with the same retry.
            holder is FrameContainerViewHolder -> holder.bind(item as NewspaperError, onClick)
        }
    }

    /**
     * Every binding is inflated with attachToParent false, so the parent only supplies layout
     * params and RecyclerView adds the view itself. The placeholders map as 12 (NoTopics) to
     * ProgressBarViewHolder and 13 (NoContent) to SimpleFrameViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)

        return when (viewType) {
            1 -> GraySpacerViewHolder(
                layoutInflater.inflate(
                    GraySpacerViewHolder.getLayout(),
                    parent, false))
            2 -> HdArticleViewHolder(
                CommentCountBinding3.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            3 -> GridArticleViewHolder(
                CommentCountBinding2.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            4 -> TextArticleViewHolder(
                CommentNewsItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            5 -> NoImageArticleViewHolder(
                TextImageCardBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            6 -> NewspaperZeroHeightViewHolder(
                NewsTextBinding2.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            // TopicsViewHolder and the fallback ZeroHeightViewHolder take the inflater and parent
            // directly instead of a generated binding.
            7 -> TopicsViewHolder(layoutInflater, parent)
            8 -> TitleStatusViewHolder(
                layoutInflater.inflate(
                    TitleStatusViewHolder.layoutId(),
                    parent, false))
            9 -> SpacerViewHolder(
                SpacerBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            10 -> NewspaperErrorItemViewHolder(
                ArticleInfoBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            11 -> FrameContainerViewHolder(
                FrameContainerBinding2.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            12 -> ProgressBarViewHolder(
                ProgressBarBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            13 -> SimpleFrameViewHolder(
                SimpleFrameBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            else -> ZeroHeightViewHolder(layoutInflater, parent)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // adapterPosition is -1 when the holder has no position; getOrNull returns null for that
        // and for any index past the end, so nothing is bound.
        val item = list.getOrNull(holder.adapterPosition) ?: return

        // Topics holders get their data each time they appear, with an empty string and a no-op
        // lambda for the extra arguments; the casts match because types 7 and 8 are only created
        // for TopicsItem and TextTopicItem.
        when (holder) {
            is TopicsViewHolder -> holder.bind(
                item as TopicsItem,
                "",
                onClick,
                {}
            )
            is TitleStatusViewHolder -> holder.bind(
                item as TextTopicItem,
                "",
                onClick,
                {}
            )
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // Skips holders with no position (-1) and also the holder at position 0, so a topics
        // holder in the first row is not unbound here.
        if (holder.adapterPosition <= 0) return

        // Pairs with the bind in onViewAttachedToWindow, releasing topics holders once they leave
        // the window.
        when (holder) {
            is TopicsViewHolder -> holder.unbind()
            is TitleStatusViewHolder -> holder.unbind()
        }
    }

    /**
     * Counts every item, spacers and zero-height rows included, so adapter positions match list
     * indices one to one.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
