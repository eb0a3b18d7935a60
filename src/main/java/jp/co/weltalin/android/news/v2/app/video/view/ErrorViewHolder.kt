package jp.co.weltalin.android.news.v2.app.video.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.ErrorItem
import jp.co.weltalin.android.news.R

/**
 * Shows an [ErrorItem]: image, title and description of its error. A footer row uses the small
 * image, a full row the large one. A tap on a retryable error hands the item to the click callback.
 */
class ErrorViewHolder(view: View, private val isFooter: Boolean) : RecyclerView.ViewHolder(view) {
    private val image: ImageView = view.findViewById(R.id.home3_footer_error_image)
    private val title: TextView = view.findViewById(R.id.home3_footer_error_title)
    private val description: TextView = view.findViewById(R.id.home3_footer_error_description)

    @JvmOverloads
    constructor(inflater: LayoutInflater, parent: ViewGroup, isFooter: Boolean = false) :
            this(inflater.inflate(R.layout.home3_cell_footer_error, parent, false), isFooter)

    fun bind(item: ErrorItem, onClick: (ErrorItem) -> Unit) {
        val error = item.error
        image.setImageResource(if (isFooter) error.smallImage else error.largeImage)
        title.setText(error.title)
        if (error.hasDescription()) {
            description.setText(error.description)
            description.visibility = View.VISIBLE
        } else {
            description.visibility = View.GONE
        }
        if (error.retryable) {
            itemView.setOnClickListener { onClick(item) }
        } else {
            itemView.setOnClickListener(null)
        }
    }
}
