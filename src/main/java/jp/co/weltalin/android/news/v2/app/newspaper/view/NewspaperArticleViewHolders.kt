package jp.co.weltalin.android.news.v2.app.newspaper.view

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.CommentCountBinding2
import app.binding.CommentCountBinding3
import app.binding.CommentNewsItemBinding
import app.binding.TextImageCardBinding
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView
import jp.co.weltalin.android.news.v2.domain.ArchiveSection.ArchiveSectionArticle

/*
 * Holders of the paper-edition articles (see NewspaperItem). Bind sets every view it uses, since a
 * recycled holder may still show another article, and hands the tapped item to onClick.
 */

/** The edition's first article, with its large image. */
class HdArticleViewHolder(private val binding: CommentCountBinding3) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: NewspaperItem.HdArticle, onClick: (NewspaperItem.HdArticle) -> Unit) {
        binding.title.text = item.article.title
        binding.image.loadImage(item.article.hdImage)
        bindCommentCount(item.article, binding.commentImage, binding.commentText)
        binding.root.setOnClickListener { onClick(item) }
    }
}

/** The second and third articles, side by side with their wide images. */
class GridArticleViewHolder(private val binding: CommentCountBinding2) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: NewspaperItem.GridArticle, onClick: (NewspaperItem.GridArticle) -> Unit) {
        binding.photoCaption.text = item.article.title
        binding.photoImage.loadImage(item.article.wideImage)
        bindCommentCount(item.article, binding.commentIcon, binding.commentCount)
        binding.root.setOnClickListener { onClick(item) }
    }
}

/** The remaining articles as rows with a thumbnail; the last row has no divider. */
class TextArticleViewHolder(private val binding: CommentNewsItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: NewspaperItem.TextArticle, onClick: (NewspaperItem.TextArticle) -> Unit) {
        binding.titleTextView.text = item.article.title
        setTitleColor(binding.titleTextView, item.isRead)
        binding.newsImageView.loadImage(item.article.thumbImage)
        bindCommentCount(item.article, binding.commentIcon, binding.commentCountTextView)
        binding.topicsDivider.isVisible = !item.lastItems
        binding.root.setOnClickListener { onClick(item) }
    }
}

/** Every article in text-only mode: title only, the last row without a divider. */
class NoImageArticleViewHolder(private val binding: TextImageCardBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: NewspaperItem.NoImageArticle, onClick: (NewspaperItem.NoImageArticle) -> Unit) {
        binding.titleText.text = item.article.title
        setTitleColor(binding.titleText, item.isRead)
        binding.thumbnail.isVisible = false
        binding.divider.isVisible = !item.lastItems
        binding.root.setOnClickListener { onClick(item) }
    }
}

/** The count shows only when the article has comments. */
private fun bindCommentCount(
    article: ArchiveSectionArticle,
    icon: CommentCountImageView,
    text: CommentCountTextView
) {
    val hasComment = article.commentCount > 0
    icon.setVisibility(hasComment)
    icon.setColor(false)
    text.setCommentCount("${article.commentCount}", hasComment, false)
}

/** Titles of articles already read are drawn in the dimmer colour. */
private fun setTitleColor(view: TextView, isRead: Boolean) {
    val color = if (isRead) R.color.newspaper_title_read else R.color.newspaper_title
    view.setTextColor(ContextCompat.getColor(view.context, color))
}
