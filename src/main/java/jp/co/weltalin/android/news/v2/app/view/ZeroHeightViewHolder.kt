package jp.co.weltalin.android.news.v2.app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Row of zero height, for list items that have nothing to show.
 */
class ZeroHeightViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(getLayout(), parent, false))

    companion object {
        @LayoutRes
        @JvmStatic
        fun getLayout(): Int = R.layout.v2_zero_height
    }
}
