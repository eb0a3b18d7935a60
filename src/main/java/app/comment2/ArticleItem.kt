package app.comment2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/** The row that says the content has no comments yet, shown instead of an empty list. */
class ArticleItem {
    fun bind(holder: ArticleViewHolder, position: Int) {}

    class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            @JvmStatic
            fun getLayoutId(): Int = R.layout.comment_empty_item
        }
    }
}
