/*
 * Shows the comment-list header row with a comment count, a balloon icon and the current sort
 * order, and lets the user change the order through a popup menu. bind fills the views from a
 * SortItem and sets up the sort button. Each tap calls onOpened and then builds a new PopupMenu. A
 * chosen item goes through onSortSelected, which passes the CommentSort to the caller and then
 * updates the label itself.
 */
package app.comment2

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.v2.R
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort

class CommentSortViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val commentCountText: CommentCountTextView = view.findViewById(R.id.comment_count)
    private val commentBalloon: CommentCountImageView = view.findViewById(R.id.comment_balloon)
    private val sortButton: View = view.findViewById(R.id.sort)
    private val sortLabel: TextView = view.findViewById(R.id.sort_text)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(inflater.inflate(R.layout.comment_list_label, parent, false))

    fun bind(data: SortItem, onOpened: () -> Unit, onSelected: (CommentSort) -> Unit) {
        commentCountText.setText(data.commentCount)
        commentCountText.setColor(data.color)

        commentBalloon.setColor(data.color)

        sortLabel.text = data.sort.label()
        // The listener is replaced on every bind, so a recycled holder only calls the callbacks
        // from its latest bind.
        sortButton.setOnClickListener {
            onOpened()

            val menu = PopupMenu(view.context, sortButton)
            menu.menuInflater.inflate(R.menu.comment_sort, menu.menu)
            menu.setOnMenuItemClickListener { onSortSelected(onSelected, it) }
            menu.show()
        }
    }

    private fun onSortSelected(onSelected: (CommentSort) -> Unit, item: MenuItem): Boolean {
        // Any item id other than newest maps to SCORE, including ids the menu does not define.
        val sort = when (item.itemId) {
            R.id.newest -> CommentSort.NEWEST
            else -> CommentSort.SCORE
        }
        onSelected(sort)
        // The label is set here as well, so the header shows the choice without waiting for a new
        // bind.
        sortLabel.text = sort.label()

        return true
    }
}
