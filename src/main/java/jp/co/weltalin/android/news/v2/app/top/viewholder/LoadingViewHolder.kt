package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Footer row with a progress indicator while the next part of a list loads; it has no bind step.
 */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        val layoutId: Int = R.layout.home3_cell_loading
    }
}
