package jp.co.weltalin.android.news.v2.app.newspaper.view

import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameContainerBinding2
import app.binding.NewsTextBinding2
import app.binding.ProgressBarBinding
import app.binding.SimpleFrameBinding
import app.binding.SpacerBinding

/*
 * Holders of the newspaper list's fixed rows. They have no bind step; each row shows its inflated
 * layout as is (see NewspaperAdapter.onCreateViewHolder for which item uses which).
 */

class NewspaperZeroHeightViewHolder(binding: NewsTextBinding2) : RecyclerView.ViewHolder(binding.root)

class SpacerViewHolder(binding: SpacerBinding) : RecyclerView.ViewHolder(binding.root)

class FrameContainerViewHolder(binding: FrameContainerBinding2) : RecyclerView.ViewHolder(binding.root)

class ProgressBarViewHolder(binding: ProgressBarBinding) : RecyclerView.ViewHolder(binding.root)

class SimpleFrameViewHolder(binding: SimpleFrameBinding) : RecyclerView.ViewHolder(binding.root)
