/*
 * Turns the mixed row list of the topic detail screen into views: getItemViewType maps each row
 * object's class to one of ten view types, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts the row back to its class. setItems replaces and rebinds every row, while
 * updateItems diffs the old and new lists so unchanged rows stay bound. hiddenMode is adapter
 * state that the comment holders read at bind time, so changing it rebinds everything. Taps leave
 * through the constructor callbacks, several with a log target from TopicsDetailSensor.Ult.
 */
package jp.co.weltalin.android.news.v2.app.topicsdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ad.AdTrackingInfo
import app.binding.CommentFooterBinding
import app.logging.AdItem
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.adapter.detail.CommentCountViewHolder
import jp.co.weltalin.android.news.app.adapter.detail.CommentMoreEditViewHolder
import jp.co.weltalin.android.news.v2.app.customlogger.CommentModuleUlt
import jp.co.weltalin.android.news.v2.app.top.viewholder.LoadingViewHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.TrendWordItem
import jp.co.weltalin.android.news.v2.app.topicsdetail.customlogger.TopicsDetailSensor
import jp.co.weltalin.android.news.v2.app.view.CommentFooterViewHolder
import jp.co.weltalin.android.news.v2.app.view.CommentItem
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import jp.co.weltalin.android.news.v2.domain.settings.FontSize
import model.AdViewItem

/**
 * Rows of the topic detail list, as built by [TopicsDetailItems]: the topic head, the web-view
 * bodies, loading spinners, the comment module, trend words, the ad banner and the footer space.
 *
 * @param canComment comments may be posted on the topic; otherwise a comment error row also offers
 * the link explaining why comments are closed
 * @param onUrlClick a link was tapped: row position, URL, and the link's log target (null for links
 * inside a web body)
 * @param onCommentClick a user comment was tapped, with its log target
 * @param onMyPageClick the comment module's edit link (the user's comments are on the my page)
 * @param onModuleOpenClick the comment module's "more" link
 */
class TopicsDetailAdapter(
    context: Context,
    private val canComment: Boolean,
    private val onUrlClick: (Int, String, AdItem?) -> Unit,
    private val onBlockadeLinkClick: () -> Unit,
    private val onCommentVote: (Int, CommentVote, CommentModuleUlt.UltParam) -> Unit,
    private val onShareClick: (Int, Pair<String, String>, AdItem) -> Unit,
    private val onCommentClick: (CommentModule.UserComment, AdItem) -> Unit,
    private val fontSize: FontSize,
    private val onHeaderClick: () -> Unit,
    private val onTrendWordClick: (TrendWordItem.TrendWord) -> Unit,
    private val onMyPageClick: () -> Unit,
    private val onModuleOpenClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One inflater from the given context serves every inflated row and the footer binding.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Always a private copy of the caller's list, so later changes to that list reach the adapter
     * only through setItems or updateItems.
     */
    private var items: List<Any> = listOf()

    /** Vote counts are hidden; the buttons stay. */
    private var hiddenMode = false

    fun setItems(items: List<Any>) {
        this.items = items.toList()
        // Full refresh: every visible row is rebound, web views included; updateItems avoids that
        // when only some rows change.
        notifyDataSetChanged()
    }

    /**
     * Replaces the rows and rebinds only those that changed (e.g. the voted comment), so the other
     * rows, web views above all, are not reloaded.
     */
    fun updateItems(items: List<Any>) {
        // The old list is kept in a local because the field is replaced before the diff runs.
        val old = this.items
        val new = items.toList()
        // The new list must already be in place when dispatchUpdatesTo runs, because the
        // notifications it sends rebind rows from items.
        this.items = new
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            // Decides which rows are kept, moved or removed: comments match by id, other rows
            // through sameRow.
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                sameRow(old[oldPosition], new[newPosition])
            // A row that is the same but not equal, such as a comment whose vote count changed,
            // gets a change notification and is rebound in place.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition] == new[newPosition]
        }).dispatchUpdatesTo(this)
    }

    fun setHiddenMode(hiddenMode: Boolean) {
        // Setting the same value again does nothing, which avoids a needless full rebind.
        if (this.hiddenMode == hiddenMode) return
        this.hiddenMode = hiddenMode
        // Every row is rebound because the vote counts are only read in bindUser.
        notifyDataSetChanged()
    }

    /** Position of the comment module's first row, or -1 when no comment is listed. */
    fun scrollPosition(): Int = items.indexOfFirst { it is CommentModule }

    override fun getItemCount(): Int = items.size

    /**
     * An unknown row class throws, so a new row kind must be added here, in onCreateViewHolder and
     * in onBindViewHolder together. Ad rows come as either AdTrackingInfo or AdViewItem and share
     * TYPE_AD.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is TopicsItem -> TYPE_HEAD
        is TopicsDetail.WebViewData -> TYPE_WEB_VIEW
        is LoadingItem -> TYPE_LOADING
        is CommentModule.CommentCount -> TYPE_COMMENT_COUNT
        is CommentModule.UserComment, is CommentModule.AuthorComment -> TYPE_COMMENT
        is CommentModule.MoreEdit.Data -> TYPE_MORE_EDIT
        is CommentModule.CommentError -> TYPE_COMMENT_ERROR
        is TrendWordItem -> TYPE_TREND_WORD
        is AdTrackingInfo, is AdViewItem -> TYPE_AD
        is CommentItem -> TYPE_FOOTER_SPACE
        else -> throw IllegalArgumentException("unknown row ${item.javaClass.name}")
    }

    /**
     * getItemViewType yields only types 0 to 9, so the else branch serves TYPE_FOOTER_SPACE alone.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEAD -> HeadViewHolder(inflate(R.layout.item_topics_detail_head, parent))
        TYPE_WEB_VIEW -> WebViewViewHolder(inflate(WebViewViewHolder.layoutId(), parent))
        TYPE_LOADING -> LoadingViewHolder(inflate(LoadingViewHolder.layoutId, parent))
        TYPE_COMMENT_COUNT -> CommentCountViewHolder(inflate(CommentCountViewHolder.getLayoutId(), parent))
        TYPE_COMMENT -> CommentViewHolder(inflate(R.layout.item_topics_detail_comment, parent))
        TYPE_MORE_EDIT -> CommentMoreEditViewHolder(inflate(CommentMoreEditViewHolder.getLayoutId(), parent))
        TYPE_COMMENT_ERROR -> CommentErrorViewHolder(inflate(R.layout.item_topics_detail_comment_error, parent))
        // The trend row and the ad row are built in code instead of inflated, and both fill in
        // their content at bind time.
        TYPE_TREND_WORD -> TrendWordRowViewHolder(HorizontalScrollView(parent.context))
        TYPE_AD -> AdContainerViewHolder(FrameLayout(parent.context))
        else -> CommentFooterViewHolder(CommentFooterBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatch is by holder class, and each cast matches the type getItemViewType chose for
        // the same position. The web body's link handler reads bindingAdapterPosition when tapped,
        // so it reports the row's current position, and it passes no log target.
        when (holder) {
            is HeadViewHolder -> holder.bind(item as TopicsItem, position)
            is WebViewViewHolder -> holder.bind(item as TopicsDetail.WebViewData, fontSize, {}, { url ->
                onUrlClick(holder.bindingAdapterPosition, url, null)
            })
            is CommentCountViewHolder -> holder.bind(item as CommentModule.CommentCount)
            is CommentViewHolder -> holder.bind(item as CommentModule)
            is CommentMoreEditViewHolder -> holder.bind(item as CommentModule.MoreEdit.Data, onModuleOpenClick, onMyPageClick)
            is CommentErrorViewHolder -> holder.bind(item as CommentModule.CommentError)
            is TrendWordRowViewHolder -> holder.bind(item as TrendWordItem)
            is AdContainerViewHolder -> holder.bind(if (item is AdTrackingInfo) item.getAdView() else (item as AdViewItem).adView)
            is CommentFooterViewHolder -> holder.bind(item as CommentItem)
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself.
     */
    private fun inflate(layoutId: Int, parent: ViewGroup): View = inflater.inflate(layoutId, parent, false)

    /** Rows that stay the same row when their content changes (a comment keeps its id). */
    private fun sameRow(old: Any, new: Any): Boolean = when {
        // Comments keep their row across vote updates because only the id is compared; for example
        // a UserComment whose thumbsUpCount goes from 3 to 4 is the same row with changed content.
        old is CommentModule.UserComment && new is CommentModule.UserComment -> old.id == new.id
        old is CommentModule.AuthorComment && new is CommentModule.AuthorComment -> old.id == new.id
        else -> old === new || old == new
    }

    /**
     * Inner, so its click handlers can reach the adapter's callbacks.
     */
    private inner class HeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.topics_head_title)
        private val description: TextView = view.findViewById(R.id.topics_head_description)
        private val link: TextView = view.findViewById(R.id.topics_head_link)

        fun bind(item: TopicsItem, position: Int) {
            title.text = item.title
            title.setOnClickListener { onHeaderClick() }
            description.text = item.description
            // With no detail URL the link is gone; its listener is still set, but a gone view
            // takes no taps.
            link.visibility = if (item.detailLinkUrl.isEmpty()) View.GONE else View.VISIBLE
            link.setOnClickListener { onUrlClick(position, item.detailLinkUrl, TopicsDetailSensor.Ult.DETAIL_LINK) }
        }
    }

    /** A user's or a commentator's comment with its vote buttons. */
    private inner class CommentViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.topics_comment_name)
        private val text: TextView = view.findViewById(R.id.topics_comment_text)
        private val time: TextView = view.findViewById(R.id.topics_comment_time)
        private val up: TextView = view.findViewById(R.id.topics_comment_up)
        private val down: TextView = view.findViewById(R.id.topics_comment_down)
        private val share: TextView = view.findViewById(R.id.topics_comment_share)

        /**
         * Only user and author comments reach this holder through getItemViewType; any other
         * CommentModule leaves the views as they were.
         */
        fun bind(comment: CommentModule) {
            when (comment) {
                is CommentModule.UserComment -> bindUser(comment)
                is CommentModule.AuthorComment -> bindAuthor(comment)
                else -> Unit
            }
        }

        private fun bindUser(comment: CommentModule.UserComment) {
            name.text = comment.name
            text.text = comment.text
            time.text = comment.postedTime
            val resources = view.resources
            // In hiddenMode an empty string goes into the format instead of the count, so the
            // button keeps its label without a number.
            up.text = resources.getString(R.string.topics_detail_vote_up, if (hiddenMode) "" else comment.thumbsUpCount.toString())
            down.text = resources.getString(R.string.topics_detail_vote_down, if (hiddenMode) "" else comment.thumbsDownCount.toString())
            // At most one of the two buttons is selected, since state holds a single value.
            up.isSelected = comment.state == CommentModule.STATE_UP
            down.isSelected = comment.state == CommentModule.STATE_DOWN
            // Shown again because bindAuthor hides it on the same reused holder; the share button
            // and the row click below are restored for the same reason.
            down.visibility = View.VISIBLE
            // The user's own comment can't be voted on.
            up.isEnabled = !comment.isOwnComment
            down.isEnabled = !comment.isOwnComment
            up.setOnClickListener { vote(comment, CommentVote.State.UP, CommentModule.STATE_UP, "up") }
            down.setOnClickListener { vote(comment, CommentVote.State.DOWN, CommentModule.STATE_DOWN, "down") }
            share.visibility = if (comment.isShareable) View.VISIBLE else View.GONE
            share.setOnClickListener {
                onShareClick(comment.index, comment.noLineFeedText to comment.profileUrl, TopicsDetailSensor.Ult.COMMENT_SHARE)
            }
            view.setOnClickListener { onCommentClick(comment, TopicsDetailSensor.Ult.COMMENT) }
        }

        /** A tap on the button of the current vote takes the vote back. */
        private fun vote(comment: CommentModule.UserComment, state: CommentVote.State, stateValue: Int, slk: String) {
            // For example, with state already STATE_UP, tapping up sends UP with isUndo true,
            // while tapping down sends DOWN with isUndo false.
            val vote = CommentVote(
                commentId = comment.id,
                state = state,
                contentId = comment.contentId,
                isUndo = comment.state == stateValue,
                isOwnComment = comment.isOwnComment,
            )
            // Only reported here: no view changes until the rows are replaced.
            onCommentVote(comment.index, vote, CommentModuleUlt.UltParam(CommentModuleUlt.SEC_BUTTON, slk))
        }

        private fun bindAuthor(comment: CommentModule.AuthorComment) {
            // The commentator title is joined straight after the name, with no separator.
            name.text = comment.name + comment.getCommentatorTitle
            text.text = comment.text
            // Cleared so a reused holder does not keep a user comment's time.
            time.text = ""
            // Only a vote_state of exactly 1 counts as voted.
            val voted = comment.vote_state == 1
            up.text = view.resources.getString(
                if (voted) R.string.topics_detail_vote_helpful_done else R.string.topics_detail_vote_helpful
            )
            up.isSelected = voted
            // A commentator's comment is only marked helpful once.
            up.isEnabled = !voted
            // The listener is set even when voted, but the button is disabled then; the helpful
            // vote never undoes.
            up.setOnClickListener {
                val vote = CommentVote(
                    commentId = comment.id,
                    state = CommentVote.State.UP,
                    contentId = comment.contentId,
                    isUndo = false,
                    isOwnComment = false,
                    isAuthor = true,
                )
                onCommentVote(comment.index, vote, CommentModuleUlt.UltParam(CommentModuleUlt.SEC_BUTTON, "helpful"))
            }
            // Down, share and the row click are removed for commentators; bindUser restores them
            // when the holder is reused.
            down.visibility = View.GONE
            share.visibility = View.GONE
            view.setOnClickListener(null)
        }
    }

    private inner class CommentErrorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val message: TextView = view.findViewById(R.id.topics_comment_error_text)
        private val blockadeLink: TextView = view.findViewById(R.id.topics_comment_blockade_link)

        fun bind(item: CommentModule.CommentError) {
            message.setText(item.error.title)
            // The blockade link shows on every error row whenever canComment is false.
            blockadeLink.visibility = if (canComment) View.GONE else View.VISIBLE
            blockadeLink.setOnClickListener { onBlockadeLinkClick() }
        }
    }

    /** The trend words in one row that scrolls sideways. */
    private inner class TrendWordRowViewHolder(scrollView: HorizontalScrollView) : RecyclerView.ViewHolder(scrollView) {
        /**
         * Created once per holder and added as the scroll view's only child, the one a
         * HorizontalScrollView allows.
         */
        private val row = LinearLayout(scrollView.context).also {
            it.orientation = LinearLayout.HORIZONTAL
            scrollView.addView(it)
        }

        fun bind(item: TrendWordItem) {
            // The word views are rebuilt on every bind, so a reused row never mixes words from two
            // items.
            row.removeAllViews()
            item.words.forEach { word ->
                val padding = (8 * row.resources.displayMetrics.density).toInt()
                row.addView(TextView(row.context).apply {
                    text = word.word
                    // A word is selected only when its id equals the item's id.
                    isSelected = word.id == item.id
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener { onTrendWordClick(word) }
                })
            }
        }
    }

    /** Shows an ad view that was loaded elsewhere; the view is moved here from its last row. */
    private class AdContainerViewHolder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        fun bind(adView: View) {
            // Nothing to do when the view already sits in this container; otherwise it is first
            // taken from its previous parent, since a View can have only one parent.
            if (adView.parent === container) return
            (adView.parent as? ViewGroup)?.removeView(adView)
            // Any ad view left from an earlier bind of this reused container is dropped before the
            // new one is added.
            container.removeAllViews()
            container.addView(adView)
        }
    }

    /**
     * View type ids; getItemViewType and onCreateViewHolder must agree on them.
     */
    private companion object {
        const val TYPE_HEAD = 0
        const val TYPE_WEB_VIEW = 1
        const val TYPE_LOADING = 2
        const val TYPE_COMMENT_COUNT = 3
        const val TYPE_COMMENT = 4
        const val TYPE_MORE_EDIT = 5
        const val TYPE_COMMENT_ERROR = 6
        const val TYPE_TREND_WORD = 7
        const val TYPE_AD = 8
        const val TYPE_FOOTER_SPACE = 9
    }
}
