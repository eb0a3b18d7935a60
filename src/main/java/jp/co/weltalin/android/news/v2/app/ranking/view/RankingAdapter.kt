/*
 * Shows a replaceable list of RankingItems in the video item layout. The kind of each item,
 * comment row or text-only row, decides which parts of the row are visible. setItems swaps the
 * whole list and redraws every row.
 */
package jp.co.weltalin.android.news.v2.app.ranking.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoItemBinding
import app.ranking.RankingCommentItem
import app.ranking.RankingItem
import app.ranking.RankingOnlyTextItem
import news.display.listTitleColor

/**
 * The ranking list's rows: title and source, the image unless the row is text only, and the
 * comment count on comment rows. A tap opens the article, a long tap shares it.
 */
class RankingAdapter(
    activity: Activity,
    private val onItemClick: (RankingItem) -> Unit,
    private val onItemLongClick: (RankingItem) -> Unit,
) : RecyclerView.Adapter<RankingAdapter.RowHolder>() {

    private val inflater = LayoutInflater.from(activity)
    private var items: List<RankingItem> = emptyList()

    fun setItems(items: List<RankingItem>) {
        this.items = items
        // Every row is rebound; no diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(VideoItemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val article = item.article
        with(holder.binding) {
            titleText.text = article.title
            // The title colour follows the item's read flag.
            titleText.setTextColor(listTitleColor(item.read))
            sourceText.text = article.cpName
            // The count is always written, but it is visible only on comment rows.
            summaryText.text = article.commentCount.toString()
            summaryText.visibility = if (item is RankingCommentItem) View.VISIBLE else View.GONE
            thumbnailFrame.visibility = if (item is RankingOnlyTextItem) View.GONE else View.VISIBLE
            // Text-only rows hide the image frame and skip the image load.
            if (item !is RankingOnlyTextItem) thumbnailImage.loadImage(article.imageUrl)
            durationView.visibility = if (article.hasVideo) View.VISIBLE else View.GONE
            // The label is set on every row, but it shows only for articles with video.
            durationView.text = article.durationLabel
            root.setOnClickListener { onItemClick(item) }
            // Returning true consumes the long press, so the click listener does not fire as well.
            root.setOnLongClickListener { onItemLongClick(item); true }
        }
    }

    class RowHolder(val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root)
}
