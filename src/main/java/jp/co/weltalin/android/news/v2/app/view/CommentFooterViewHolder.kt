/*
 * Binds a CommentItem into the footer, choosing the author or user layout from the comment's type.
 * Any other comment only shows the empty text, without hiding the add button as showEmptyFooter
 * does.
 */
package jp.co.weltalin.android.news.v2.app.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CommentFooterBinding
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule

class CommentFooterViewHolder(
    binding: CommentFooterBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val commentFooterView: CommentFooterView = binding.footerView

    fun bind(item: CommentItem) {
        // The explicit casts are needed because item.comment is not smart-cast here.
        when (item.comment) {
            is CommentModule.AuthorComment -> commentFooterView.setAuthorComment(item.comment as CommentModule.AuthorComment)
            is CommentModule.UserComment -> commentFooterView.setUserComment(item.comment as CommentModule.UserComment)
            else -> commentFooterView.findViewById<NewsTextView>(R.id.comment_footer_empty).visibility = View.VISIBLE
        }
    }
}
