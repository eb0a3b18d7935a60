/*
 * RecyclerView holder that shows a view supplied by an ApproachInstallDeeplinkIdManager inside its
 * frame, with the side spacers visible only in wide-margin mode.
 */
package ad

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.SpacerFrameBinding

internal class AdContainerHolder(
    binding: SpacerFrameBinding,
    isWideMargin: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {
    private val contents: FrameLayout = binding.frameContainer

    init {
        binding.endSpace.visibility = if (!isWideMargin) View.GONE else View.VISIBLE
        binding.startSpace.visibility = if (!isWideMargin) View.GONE else View.VISIBLE
    }

    fun bind(data: ApproachInstallDeeplinkIdManager) {
        if (contents.childCount != 0) {
            contents.removeAllViews()
        }

        // A view can have only one parent, and addView throws if it already has one. So the old
        // parent is emptied first, which also removes any of its other children.
        if (data.view().parent is ViewGroup) {
            (data.view().parent as ViewGroup).removeAllViews()
        }

        contents.addView(data.view())
    }
}
