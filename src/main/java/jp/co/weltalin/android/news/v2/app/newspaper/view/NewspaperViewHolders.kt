package jp.co.weltalin.android.news.v2.app.newspaper.view

import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameContainerBinding2
import app.binding.NewsTextBinding2
import app.binding.ProgressBarBinding
import app.binding.SimpleFrameBinding
import app.binding.SpacerBinding

/*
 * Holders of the newspaper list's fixed rows. Apart from the full error's frame they have no bind
 * step; each row shows its inflated layout as is (see NewspaperAdapter.onCreateViewHolder for
 * which item uses which).
 */

class NewspaperZeroHeightViewHolder(binding: NewsTextBinding2) : RecyclerView.ViewHolder(binding.root)

class SpacerViewHolder(binding: SpacerBinding) : RecyclerView.ViewHolder(binding.root)

/** The full-list error: its frame holds the error row, bound as [NewspaperErrorItemViewHolder]. */
class FrameContainerViewHolder(binding: FrameContainerBinding2) : RecyclerView.ViewHolder(binding.root) {
    private val content = NewspaperErrorItemViewHolder(binding.contentBinding)

    fun bind(errorItem: NewspaperError, onClick: (NewspaperError) -> Unit) = content.bind(errorItem, onClick)
}

class ProgressBarViewHolder(binding: ProgressBarBinding) : RecyclerView.ViewHolder(binding.root)

class SimpleFrameViewHolder(binding: SimpleFrameBinding) : RecyclerView.ViewHolder(binding.root)
