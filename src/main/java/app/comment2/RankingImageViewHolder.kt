/*
 * Binds one ranking row that has a thumbnail, using VideoItemBinding: title, source, rate, image,
 * duration badge and divider. bind sets every view on each call, so a recycled holder keeps no
 * values from an earlier item. A click marks the item read, recolours the title at once and passes
 * the item to onClick.
 */
package app.comment2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoItemBinding
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.R
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView
import news.display.listTitleColor

class RankingImageViewHolder(private val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private val titleView: NewsTextView = binding.titleText
    private val cpNameView: NewsTextView = binding.sourceText
    private val rateView: NewsTextView = binding.summaryText
    private val imageView: NewsImageView = binding.thumbnailImage
    private val durationView: VideoDurationView = binding.durationView
    private val dividerView: View = binding.divider

    fun bind(data: RankingViewHolderItem, onClick: (ArticleItemData) -> Unit) {
        titleView.text = data.title
        titleView.setTextColor(listTitleColor(data.isRead))
        cpNameView.text = data.cpName
        rateView.text = data.rate

        // Clearing the image is needed, or a recycled row would keep the previous item's
        // thumbnail.
        if (data.hasImage) {
            imageView.loadImage(data.imageUrl)
        } else {
            imageView.clearImage()
        }

        // Video rows get a different background colour behind the thumbnail than other rows.
        val backgroundColorRes = if (data.isVideo) {
            R.color.news_list_item_video_thumbnail
        } else {
            R.color.news_content_draft
        }
        val backgroundColor = AppContextHolder.getColor(backgroundColorRes)
        imageView.setBackgroundColor(backgroundColor)
        durationView.visibility = if (data.isVideo) View.VISIBLE else View.GONE
        // The duration text is set even when the badge is hidden.
        durationView.text = data.duration

        dividerView.visibility = if (!data.showsDivider) View.GONE else View.VISIBLE

        binding.root.setOnClickListener {
            // This changes the shared item itself, so a later bind of the same item also shows the
            // read colour.
            data.isRead = true
            titleView.setTextColor(listTitleColor(data.isRead))

            onClick(data)
        }
    }
}
