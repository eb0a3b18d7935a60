package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.domain.SpotItem

/**
 * Spot (promoted link) row at the head of a category list; a tap reports the [SpotItem].
 */
class SpotViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val icon: NewsImageView = view.findViewById(R.id.home3_spot_icon)
    private val title: TextView = view.findViewById(R.id.home3_spot_title)
    private val subText: TextView = view.findViewById(R.id.home3_spot_sub_text)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.home3_cell_spot, parent, false))

    fun bind(spot: SpotItem, onClick: (Any) -> Unit) {
        title.text = spot.title
        subText.text = spot.subText
        subText.isVisible = spot.hasSubText()
        // A recycled row may still show the previous spot's icon.
        if (spot.hasIconUrl()) icon.loadImage(spot.iconUrl) else icon.clearImage()
        itemView.setOnClickListener { onClick(spot) }
    }
}
