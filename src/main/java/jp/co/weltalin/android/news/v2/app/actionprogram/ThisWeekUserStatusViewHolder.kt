/*
 * Inflates the weekly-status row once per holder and caches its two TextViews. bind() fills them
 * from a ThisWeekUserStatusViewItem each time the RecyclerView reuses the holder.
 */
package jp.co.weltalin.android.news.v2.app.actionprogram

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * 今週のユーザーステータスを表示する ViewHolder: the level, then this week's counts. A tap passes
 * the item to onClick.
 */
class ThisWeekUserStatusViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_this_week_user_status, parent, false)) {

    private val level: TextView = itemView.findViewById(R.id.this_week_user_level)
    private val counts: TextView = itemView.findViewById(R.id.this_week_user_counts)

    fun bind(item: ThisWeekUserStatusViewItem, onClick: (Any) -> Unit) {
        val context = itemView.context
        level.text = context.getString(R.string.action_program_user_level, item.level.value)
        // The level's value and the four counts, in this order, are the format arguments of the
        // two string resources.
        counts.text = context.getString(
            R.string.action_program_this_week_counts,
            item.weeklyReadArticleCount,
            item.weeklyPostCommentCount,
            item.weeklyThumbsUpCommentCount,
            item.weeklyArticleReactionCount,
        )
        // Set on every bind, replacing the previous listener, so a reused holder reports its
        // current item.
        itemView.setOnClickListener { onClick(item) }
    }
}
