/*
 * Binds a ban row: its top divider follows the item's isBanVisible flag, and tapping the row
 * reports a Ban event to the owner's callback.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.DividerPairBinding
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment

class MyProfileBanViewHolder(
    private val binding: DividerPairBinding,
    private val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: MyProfileComment.CommentInfo.Detail) {
        binding.cellProfileBanDividerTop.visibility = if (data.isBanVisible) View.VISIBLE else View.GONE
        // Replaced on every bind, so a recycled row reports its latest item's target.
        binding.root.setOnClickListener {
            onClick.invoke(MyProfileClickEvent.Ban(data.banTarget))
        }
    }
}
