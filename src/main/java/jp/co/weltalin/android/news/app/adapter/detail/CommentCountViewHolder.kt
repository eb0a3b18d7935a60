/*
 * Shows a comment count in a RecyclerView row. The count TextView is looked up once, when the
 * holder is built, and bind formats the count into the detail_comment_count string. The companion
 * exposes two layouts, and both must contain an R.id.count view.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule

/**
 * コメント件数表示用ViewHolder
 */
class CommentCountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun getLayoutId(): Int {
            return R.layout.cell_comment_count
        }

        fun getAltLayoutId(): Int {
            return R.layout.cell_comment_count_alt
        }
    }

    private val countView: TextView = view.findViewById(R.id.count)

    fun bind(data: CommentModule.CommentCount) {
        // The count is turned into text first, so the format string receives a string argument.
        countView.text = String.format(AppContextHolder.getString(R.string.detail_comment_count), data.count.toString())
    }
}
