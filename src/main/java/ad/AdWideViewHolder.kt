/*
 * Shows one ad as a wide feed cell with an image, title, subtext and a tappable ad-mark group.
 * Callers inflate the layout from getLayoutId and pass the result to the constructor. Taps on the
 * mark group become AdIdClicked events and taps elsewhere on the cell become AdClick events.
 * Impression tracking starts in bind and stops in unbind with the same ad's tracking info.
 */
package ad

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import news.omsdk.AdTracker

class AdWideViewHolder constructor(
    private val view: View
) : RecyclerView.ViewHolder(view) {
    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.cell_feed_wide_ad_image
    }

    private val wideImage: NewsImageView = view.findViewById(R.id.cell_feed_wide_image)
    private val title: TextView = view.findViewById(R.id.cell_feed_title)
    private val subtext: TextView = view.findViewById(R.id.cell_feed_subtext)
    private val adMarkText: TextView = view.findViewById(R.id.ad_mark_text)
    private val adMarkImage: ImageView = view.findViewById(R.id.ad_mark_image)
    private val adMarkGroup: View = view.findViewById(R.id.ad_mark_group)

    fun bind(ad: AdData, callback: (AdItem) -> Unit, adLoggingExcludeView: View?) {
        wideImage.loadImage(ad.imageUrl())

        // Visibility is set on every bind because a recycled cell may have had these views hidden.
        title.visibility = View.VISIBLE
        title.text = ad.title()
        subtext.visibility = View.VISIBLE
        subtext.text = ad.subText()

        adMarkText.text = ad.adMarkText()
        ad.adMarkBitmap()?.let {
            adMarkImage.setImageBitmap(it)
        }
        adMarkGroup.visibility = View.VISIBLE
        // This listener handles taps on the mark group, so they are reported as AdIdClicked with
        // the mark URL and not as an AdClick.
        adMarkGroup.setOnClickListener {
            callback.invoke(AdItem.AdIdClicked(ad.adMarkUrl()))
        }
        view.setOnClickListener {
            callback.invoke(AdItem.AdClick(ad))
        }
        AdTracker.trackImpression(view, ad.trackingInfo(), adLoggingExcludeView)
    }

    fun unbind(ad: AdData) {
        AdTracker.untrackImpression(view, ad.trackingInfo())
    }
}
