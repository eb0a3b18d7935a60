package app.comment2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/** The progress row at the end of the comment list while the next page loads. */
class LoadingItem {
    fun bind(holder: LoadingViewHolder, position: Int) {}

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            @JvmStatic
            fun getLayoutId(): Int = R.layout.home3_cell_loading
        }
    }
}
