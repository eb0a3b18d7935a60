package jp.co.weltalin.android.news.v2.app.top

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.v2.app.top.viewholder.ArticleCellViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.ArticleNormalViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.ArticleViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmptyHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.FooterErrorViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.LoadingViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.SpotViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.TextTopicItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterState
import jp.co.weltalin.android.news.v2.app.top.viewholder.TitleStatusViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.TopicsItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.TopicsViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.WideTopicItem
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.Timeline
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNoImage
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNormal
import jp.co.weltalin.android.news.v2.domain.TimelineArticleWide

/**
 * List of a category page of the home pager ([TopicsFragment]): spots, topics, the article timeline
 * and its loading or error footer, in the order [TopListBuilder] gives. A tap on a row reports its
 * item to [onItemClick]; a long press or the row's menu reports it to [onItemAction] (share).
 * Placeholder entries of the builder are left out.
 *
 * [onCategorySelected] and [onBindCategoryViewHolder] serve a category chooser row; the rows the
 * builder lists have none.
 */
class TopRecyclerAdapter(
    private val activity: Activity,
    private val category: String,
    private val onItemClick: (Any) -> Unit,
    private val onItemAction: (Any) -> Unit,
    private val onCategorySelected: (Int, String) -> Unit = { _, _ -> },
    private val onBindCategoryViewHolder: () -> View? = { null },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Ordinals serve as view type ids. */
    private enum class ViewType {
        SPOT,
        TOPICS,
        WIDE_TOPIC,
        TEXT_TOPIC,
        ARTICLE,
        ARTICLE_WIDE,
        ARTICLE_NO_IMAGE,
        LOADING,
        ERROR,
        NONE,
    }

    private var items: List<Any> = emptyList()
    private var timelineItems: List<Timeline> = emptyList()

    /**
     * Shows [items] less the builder's placeholders, updating only the rows that changed. A first
     * row of no height would keep the list from ever counting as at its top, and so from a pull.
     */
    fun setItems(items: List<Any>) {
        val newItems = items.filter { viewType(it) != ViewType.NONE }
        val old = this.items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition] == newItems[newPosition]
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition] == newItems[newPosition]
        })
        this.items = newItems
        diff.dispatchUpdatesTo(this)
    }

    /** The timeline now listed; its last row is drawn without a bottom divider. */
    fun setTimelineItems(timeline: List<Timeline>) {
        timelineItems = timeline
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = viewType(items[position]).ordinal

    private fun viewType(item: Any): ViewType = when (item) {
        is SpotItem -> ViewType.SPOT
        is TopicsItem -> ViewType.TOPICS
        is WideTopicItem -> ViewType.WIDE_TOPIC
        is TextTopicItem -> ViewType.TEXT_TOPIC
        is TimelineArticleNormal -> ViewType.ARTICLE
        is TimelineArticleWide -> ViewType.ARTICLE_WIDE
        is TimelineArticleNoImage -> ViewType.ARTICLE_NO_IMAGE
        is EmptyHolder -> ViewType.LOADING
        is TimelineFooterState -> ViewType.ERROR
        else -> ViewType.NONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (ViewType.values()[viewType]) {
            ViewType.SPOT -> SpotViewHolder(inflater, parent)
            ViewType.TOPICS, ViewType.WIDE_TOPIC -> TopicsViewHolder(inflater, parent)
            ViewType.TEXT_TOPIC ->
                TitleStatusViewHolder(inflater.inflate(TitleStatusViewHolder.layoutId(), parent, false))
            ViewType.ARTICLE -> ArticleNormalViewHolder(inflater, parent)
            ViewType.ARTICLE_WIDE ->
                ArticleViewHolder(inflater.inflate(ArticleViewHolder.getLayoutId(), parent, false))
            ViewType.ARTICLE_NO_IMAGE ->
                ArticleCellViewHolder(inflater.inflate(ArticleCellViewHolder.layoutId(), parent, false))
            ViewType.LOADING -> LoadingViewHolder(inflater.inflate(LoadingViewHolder.layoutId, parent, false))
            ViewType.ERROR -> FooterErrorViewHolder(inflater.inflate(FooterErrorViewHolder.layoutId, parent, false))
            ViewType.NONE -> ZeroHeightViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val needDivider = item != timelineItems.lastOrNull()
        when (holder) {
            is SpotViewHolder -> holder.bind(item as SpotItem, onItemClick)
            is TopicsViewHolder -> when (item) {
                is TopicsItem -> holder.bind(item, category, onItemClick, onItemAction)
                is WideTopicItem -> holder.bind(item, category, onItemClick, onItemAction)
            }
            is TitleStatusViewHolder -> holder.bind(item as TextTopicItem, category, onItemClick, onItemAction)
            is ArticleNormalViewHolder -> holder.bind(item as TimelineArticleNormal, category, onItemClick, onItemAction)
            is ArticleViewHolder ->
                holder.bind(item as TimelineArticleWide, category, onItemClick, onItemAction, onItemAction, needDivider)
            is ArticleCellViewHolder ->
                holder.bind(item as TimelineArticleNoImage, category, onItemClick, onItemAction, onItemAction, needDivider)
            is FooterErrorViewHolder -> holder.bind(item as TimelineFooterState, onItemClick)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Drops the tracking tags the row was tagged with in bind.
        when (holder) {
            is TopicsViewHolder -> holder.unbind()
            is TitleStatusViewHolder -> holder.unbind()
            is ArticleNormalViewHolder -> holder.unbind()
            is ArticleViewHolder -> holder.unbind()
            is ArticleCellViewHolder -> holder.unbind()
        }
    }
}
