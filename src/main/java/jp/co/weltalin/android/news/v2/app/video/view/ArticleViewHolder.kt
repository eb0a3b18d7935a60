/*
 * Three holders for video article rows share one layout and the private show extension, which
 * fills the binding from the row's entry. The holders differ only in the item type they accept and
 * whether the thumbnail frame is shown. Taps and long presses pass the row item itself to the
 * callbacks.
 */
package jp.co.weltalin.android.news.v2.app.video.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoItemBinding
import app.home.ArticleItem
import app.home.ArticleNoImageItem
import app.home.ArticleRow
import app.home.ArticleWideItem

/** A video article row with its thumbnail and video length. A tap or long press reports the item. */
class ArticleViewHolder(private val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Inflates without attaching to the parent, since RecyclerView attaches the row itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(VideoItemBinding.inflate(inflater, parent, false))

    fun bind(item: ArticleItem, onClick: (Any) -> Unit, onLongClick: (Any) -> Unit) =
        binding.show(item, true, onClick, onLongClick)
}

/** A video article row with a wide thumbnail. */
class ArticleWideViewHolder(private val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(VideoItemBinding.inflate(inflater, parent, false))

    fun bind(item: ArticleWideItem, onClick: (Any) -> Unit, onLongClick: (Any) -> Unit) =
        binding.show(item, true, onClick, onLongClick)
}

/** A video article row of text only. */
class ArticleNoImageViewHolder(private val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(VideoItemBinding.inflate(inflater, parent, false))

    fun bind(item: ArticleNoImageItem, onClick: (Any) -> Unit, onLongClick: (Any) -> Unit) =
        binding.show(item, false, onClick, onLongClick)
}

private fun VideoItemBinding.show(item: ArticleRow, withImage: Boolean, onClick: (Any) -> Unit, onLongClick: (Any) -> Unit) {
    val entry = item.entry
    titleText.text = entry.title
    sourceText.text = entry.cpName
    // The summary is hidden in every video row.
    summaryText.isVisible = false
    thumbnailFrame.isVisible = withImage
    // A recycled row may still show the previous article's image.
    if (withImage) thumbnailImage.loadImage(entry.thumbnail) else thumbnailImage.clearImage()
    // A length of zero or less hides the view, though its text is still set.
    durationView.isVisible = entry.videoDuration > 0
    // Minutes are not split into hours, so 125 gives "2:05" and 3725 gives "62:05".
    durationView.text = "%d:%02d".format(entry.videoDuration / 60, entry.videoDuration % 60)
    root.setOnClickListener { onClick(item) }
    // Returning true consumes the long press, so no click follows it.
    root.setOnLongClickListener {
        onLongClick(item)
        true
    }
}
