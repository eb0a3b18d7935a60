package jp.co.weltalin.android.news.v2.app.actionprogram

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * バナーを表示する ViewHolder
 */
abstract class UserLevelBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * @param view クリックを受け付ける View。null の場合は何もしない
     */
    fun bind(view: View?, item: BannerItem, onClick: (BannerClickEvent) -> Unit) {
        // setOnClickListener replaces any earlier listener, so rebinding a recycled holder drops
        // the previous item's click handling instead of stacking it.
        view?.setOnClickListener {
            // 最初の BannerItem.Action の sec と slk で Click イベントを出す。なければ空文字にする。
            val action = item.items().find {
                it is BannerItem.Action
            }
            onClick(BannerClickEvent.Click(sec = action?.sec ?: "", slk = action?.slk ?: ""))
        }
    }
}
