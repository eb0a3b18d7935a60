/*
 * Binds the row below a comment list that holds a load-more link and an edit link. It picks the
 * link text from the remaining count and routes each tap to its own callback.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import appcontext.AppContextHolder

class CommentMoreEditViewHolder(view: View) : RecyclerView.ViewHolder(view){

    private val moreLink: NewsTextView = view.findViewById(R.id.comment_more_link)
    private val editLink: NewsTextView = view.findViewById(R.id.comment_edit)

    fun bind(
            data: CommentModule.MoreEdit.Data,
            moreClickCallback: () -> Unit,
            editClickCallback: () -> Unit
    ) {
        // A positive count, such as 4, fills comment_load_more with "4". A count of zero or below
        // shows the load-all text instead.
        moreLink.text = if (data.count > 0) {
            String.format( AppContextHolder.getString(R.string.comment_load_more), data.count.toString())
        } else {
            AppContextHolder.getString(R.string.comment_load_all)
        }

        // Listeners are set on every bind, replacing those of the previous item when the holder is
        // recycled.
        moreLink.setOnClickListener {
            moreClickCallback.invoke()
        }

        editLink.setOnClickListener {
            editClickCallback.invoke()
        }
    }


    companion object {
        @LayoutRes
        fun getLayoutId() = R.layout.item_rv_comment_more_edit
    }
}
