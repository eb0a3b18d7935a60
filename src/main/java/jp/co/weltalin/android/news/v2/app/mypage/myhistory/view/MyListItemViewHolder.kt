/*
 * Binds a two-text row for login items: the primary text is shown only for a LoginBannerItem, and
 * its taps go to the given callback.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.LoginBannerItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.MyListItem

class MyListItemViewHolder(private val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MyListItem, onClick: (MyListItem) -> Unit) {
        if (item is LoginBannerItem) {
            binding.primaryText.visibility = View.VISIBLE
        } else {
            binding.primaryText.visibility = View.GONE
        }

        // The listener is reset on every bind, so a recycled row reports the item it now holds.
        binding.primaryText.setOnClickListener {
            onClick(item)
        }
    }
}
