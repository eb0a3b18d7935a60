/*
 * Binds a text-only ranking row from a BannerItem. It reuses the video item layout with the
 * thumbnail frame hidden. A click marks the item read, recolours the title and passes the item to
 * onClick.
 */
package app.comment2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoItemBinding
import jp.co.weltalin.android.news.app.view.NewsTextView
import news.display.listTitleColor

class RankingTitleViewHolder(private val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private val titleView: NewsTextView = binding.titleText
    private val cpNameView: NewsTextView = binding.sourceText
    private val rateView: NewsTextView = binding.summaryText
    private val dividerView: View = binding.divider

    /**
     * The thumbnail is hidden once, when the holder is created. bind never shows it again, so the
     * row stays text-only when it is recycled.
     */
    init {
        binding.thumbnailFrame.visibility = View.GONE
    }

    fun bind(data: BannerItem, onClick: (ArticleItemData) -> Unit) {
        titleView.text = data.title
        titleView.setTextColor(listTitleColor(data.isRead))
        cpNameView.text = data.cpName
        rateView.text = data.rate
        dividerView.visibility = if (data.showsDivider) View.VISIBLE else View.GONE

        binding.root.setOnClickListener {
            // Setting isRead on the item keeps the read colour when the row is bound again.
            data.isRead = true
            titleView.setTextColor(listTitleColor(data.isRead))

            onClick(data)
        }
    }
}
