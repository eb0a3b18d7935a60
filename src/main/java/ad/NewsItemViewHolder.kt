/*
 * Places an ad view inside a recycled list row. bind moves the ad view out of any earlier parent,
 * adds it to the row's frame and starts its tracking, using the friendly obstruction when there is
 * one. pause stops that tracking. The constructor flag shows both side spacers or hides both.
 */
package ad

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SpacerFrameBinding

class NewsItemViewHolder(binding: SpacerFrameBinding, isWideMargin: Boolean = false) :
    RecyclerView.ViewHolder(binding.root) {
    private val contentContainer = binding.frameContainer

    init {
        binding.endSpace.visibility = if (isWideMargin) View.VISIBLE else View.GONE
        binding.startSpace.visibility = if (!isWideMargin) View.GONE else View.VISIBLE
    }

    fun bind(data: AdTrackingInfo) {
        // 子Viewがある場合はコンテナをクリアする
        if (contentContainer.childCount > 0) {
            contentContainer.removeAllViews()
        }
        // ViewのParentがあるなら外す
        if (data.getAdView().parent is ViewGroup) {
            (data.getAdView().parent as ViewGroup).removeAllViews()
        }
        // addView would throw IllegalStateException if the ad view still had a parent, so the
        // earlier removal from its old container is required here.
        contentContainer.addView(data.getAdView())
        val friendlyObstruction = data.getFriendlyObstruction()
        if (friendlyObstruction != null) {
            data.getAdView().startTrackingWithObstruction(friendlyObstruction)
        } else {
            data.getAdView().startTracking()
        }
    }

    fun pause(data: AdTrackingInfo) {
        data.getAdView().stopTracking()
    }
}
