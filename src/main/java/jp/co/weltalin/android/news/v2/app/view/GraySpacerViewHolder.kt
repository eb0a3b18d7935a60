/*
 * Inflates the gray spacer layout into a view holder that binds nothing. The layout id is a static
 * companion function, so it can be read without an instance, also from Java.
 */
package jp.co.weltalin.android.news.v2.app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R

/**
 * Full-width gray band separating list sections.
 */
class GraySpacerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(getLayout(), parent, false))

    companion object {
        @LayoutRes
        @JvmStatic
        fun getLayout(): Int = R.layout.v2_gray_spacer
    }
}
