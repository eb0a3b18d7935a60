package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Footer row that shows why a list could not load. A tap reports the footer state (the lists load
 * again), but only for errors that can be retried.
 */
class FooterErrorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val image: ImageView = view.findViewById(R.id.home3_footer_error_image)
    private val title: TextView = view.findViewById(R.id.home3_footer_error_title)
    private val description: TextView = view.findViewById(R.id.home3_footer_error_description)

    companion object {
        val layoutId: Int = R.layout.home3_cell_footer_error
    }

    fun bind(state: TimelineFooterState, onClick: (Any) -> Unit) {
        val error = state.error
        image.setImageResource(error.smallImage)
        title.setText(error.title)
        description.isVisible = error.hasDescription()
        if (error.hasDescription()) {
            description.setText(error.description)
        }
        if (error.retryable) {
            itemView.setOnClickListener { onClick(state) }
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
    }
}
