package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Top row of the area article list: the area's name. A tap reports the [PrefectureItem.HeaderItem],
 * which opens the area settings.
 */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val name: TextView? = view.findViewById(R.id.text)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.cell_header_area, parent, false))

    fun bind(item: PrefectureItem.HeaderItem, onClick: (Any) -> Unit) {
        name?.text = item.areaData.fullName
        itemView.setOnClickListener { onClick(item) }
    }
}
