/*
 * Binds an AboutTwitterItem to a text row so that taps on the text hand that same item to a
 * callback.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextItemBinding2
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.AboutTwitterItem

class AboutTwitterViewHolder(
    binding: TextItemBinding2
) : RecyclerView.ViewHolder(binding.root) {
    private val aboutTwitter: TextView = binding.text
    /**
     * Sets no text; each rebind replaces the listener, so a recycled row reports only its newest
     * item.
     */
    fun bind(data: AboutTwitterItem, callback: (Any) -> Unit) {
        aboutTwitter.setOnClickListener {
            callback.invoke(data)
        }
    }
}
