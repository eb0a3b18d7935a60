/*
 * Binds a TextTopicItem to a row showing the title, a status label image and a bottom divider. The
 * title is colored by read state, and the divider is hidden for the last item. Click and
 * long-click pass the item to the caller's lambdas. The tracking tag is attached only when the
 * category is non-empty. A tap marks the title as read, records a view, and then calls onClick.
 * unbind clears the tag.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import news.display.listTitleColor
import app.logging.NoOpClickCallback
import tracking.clearTag
import tracking.tagList
import tracking.trackView

/**
 * タイトルとステータスラベルを表示する ViewHolder
 *
 * [TextTopicItem]
 */
class TitleStatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    private val titleView: TextView = view.findViewById(R.id.article_title)
    private val statusLabel: ImageView = view.findViewById(R.id.status_label)
    private val bottomDivider: View = view.findViewById(R.id.cell_list_under_divider)

    fun bind(
        data: TextTopicItem,
        category: String,
        onClick: (TextTopicItem) -> Unit,
        onLongClick: (TextTopicItem) -> Unit
    ) {
        titleView.text = data.title
        titleView.setTextColor(listTitleColor(data.isRead))
        statusLabel.setImageResource(data.labelResId)
        // The divider is set both ways on every bind, so a reused row never keeps the previous
        // item's state.
        bottomDivider.visibility = if (data.isLast) View.GONE else View.VISIBLE
        itemView.setOnClickListener { handleClick(onClick, data, it) }
        itemView.setOnLongClickListener { handleLongClick(onLongClick, data, it) }
        // When the category is empty, no tracking tag is attached and the row stays untagged.
        if (category.isNotEmpty()) {
            rootView.tagList(data.ualParams, category.toCategoryId(), NoOpClickCallback(data.index))
        }
    }

    companion object {
        fun layoutId(): Int = R.layout.cell_list_art_status
    }

    private fun handleClick(
        onClick: (TextTopicItem) -> Unit,
        data: TextTopicItem,
        view: View?
    ) {
        titleView.setTextColor(listTitleColor(true))
        rootView.trackView()
        onClick(data)
    }

    private fun handleLongClick(onLongClick: (TextTopicItem) -> Unit, data: TextTopicItem, view: View?): Boolean {
        onLongClick(data)
        // Returning true consumes the long press, so the click listener does not fire as well.
        return true
    }

    fun unbind() {
        rootView.clearTag()
    }
}
