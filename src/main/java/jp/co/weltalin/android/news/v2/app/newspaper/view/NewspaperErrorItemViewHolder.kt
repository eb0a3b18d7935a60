/*
 * Fills an article-info row from a NewspaperError's icon, title, optional subtitle and retry flag,
 * and sends taps on the retry control back to the caller's callback with the same error item.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArticleInfoBinding

class NewspaperErrorItemViewHolder(private val binding: ArticleInfoBinding): RecyclerView.ViewHolder(binding.root) {

  fun bind(errorItem: NewspaperError, onClick: (NewspaperError) -> Unit) {
    val item = errorItem.error
    binding.iconView.setImageResource(item.smallImage)
    binding.titleText.setText(item.title)

    // A description of zero or less counts as absent, so the subtitle is hidden and setText is
    // skipped.
    binding.subtitleText.isVisible = item.description > 0
    if(item.description > 0) binding.subtitleText.setText(item.description)

    binding.timeText.isGone = !item.retryable
    binding.timeText.setOnClickListener { onRetryClick(onClick, errorItem, it) }
  }

  private fun onRetryClick(onClick: (NewspaperError) -> Unit, errorItem: NewspaperError, view: View) {
    onClick(errorItem)
  }

}
