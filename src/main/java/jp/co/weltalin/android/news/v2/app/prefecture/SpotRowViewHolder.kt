/*
 * Binds one SpotItem into the article row layout: its title, sub text and wide image fill the row,
 * and the whole row reports the spot when tapped. The second constructor inflates item_article
 * into the parent without attaching it, leaving that to the RecyclerView.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.domain.SpotItem

/**
 * Spot (promoted link) row of the page shown while no area is set; a tap reports the [SpotItem].
 */
class SpotRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The views are looked up once and are nullable, so a layout that lacks one of these ids
     * leaves that part unset instead of failing.
     */
    private val title: TextView? = view.findViewById(R.id.cell_feed_title)
    private val subText: TextView? = view.findViewById(R.id.cell_feed_subtext)
    private val icon: NewsImageView? = view.findViewById(R.id.cell_feed_wide_image)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.item_article, parent, false))

    fun bind(spot: SpotItem, onClick: (Any) -> Unit) {
        title?.text = spot.title
        subText?.text = spot.subText
        // An empty icon URL clears the image, so a recycled row does not keep the picture of the
        // spot it showed before.
        if (spot.iconUrl.isEmpty()) icon?.clearImage() else icon?.loadImage(spot.iconUrl)
        // The listener is set again on each bind, so a recycled row reports the spot it now shows.
        itemView.setOnClickListener { onClick(spot) }
    }
}
