/*
 * Wraps an inflated frame-container binding as a RecyclerView row with no bind logic of its own.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameContainerBinding2

class LoadingViewHolder(private val binding: FrameContainerBinding2) : RecyclerView.ViewHolder(binding.root)
