/*
 * Binds a row that shows a comment count and forwards taps on a separate list view to a callback;
 * the companion offers two layout ids, and either one must contain the count and comment_list
 * views.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import appcontext.AppContextHolder

class CommentCountViewHolder2(view: View) : RecyclerView.ViewHolder(view){

    private val countView: TextView = view.findViewById(R.id.count)
    private val listView: TextView = view.findViewById(R.id.comment_list)

    fun bind(
            data: CommentModule.CommentCount,
            onClick: () -> Unit
    ) {
        // The count is passed as text, so a count of 12 fills the localized comment_count string
        // with "12".
        countView.text = String.format(
                AppContextHolder.getString(R.string.comment_count),
                data.count.toString()
        )

        listView.setOnClickListener {
            onClick.invoke()
        }
    }

    companion object {
        @LayoutRes
        fun getLayoutId() = R.layout.item_rv_comment_count2

        @LayoutRes
        fun getAltLayoutId() = R.layout.item_rv_comment_count2_alt
    }
}
