/*
 * Wraps the inflated spacer layout in a view holder that has no data to bind.
 */
package jp.co.weltalin.android.news.v2.app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Blank row that keeps space between list sections.
 */
class SpaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.spacer, parent, false))
}
