package app.comment2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Shows a [Button2]: the article's title; a tap hands the button to the click callback. Also binds
 * a header container that holds the same views.
 */
class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleText: TextView? = view.findViewById(R.id.comment_article_button_text)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(inflater.inflate(R.layout.comment_article_button, parent, false))

    fun bind(item: Button2, onClick: (Any) -> Unit) {
        titleText?.text = item.article.title
        itemView.setOnClickListener { onClick(item) }
    }
}
