/*
 * Binds one ad into a ranking-list row by filling the image, title, sub text and ad mark from
 * AdData and starting impression tracking on the row's root view. Ad-mark taps send the ad's click
 * URL as AdItem.UrlClick, and other row taps send AdItem.AdClick with the ad, both through the
 * callback from bind. untrackImpression ends tracking for the same ad.
 */
package ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.R
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.app.view.NewsImageView
import news.omsdk.AdTracker

internal class RankingAdHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    // Inflates the ranking ad item layout
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(2131492980, parent, false))

    private val image: NewsImageView = rootView.findViewById(R.id.image)
    private val title: TextView = rootView.findViewById(androidx.media.R.id.title)
    // R.id.sub_text
    private val subText: TextView = rootView.findViewById(2131297682)
    // R.id.ad_mark_text
    private val adMarkText: TextView = rootView.findViewById(2131296346)
    // R.id.ad_mark_image
    private val adMarkImage: ImageView = rootView.findViewById(2131296345)
    // R.id.ad_mark_group
    private val adMarkGroup: View = rootView.findViewById(2131296344)

    fun bind(ad: AdData, callback: (AdItem) -> Unit, adLoggingExcludeView: View?) {
        image.setImageUrl(ad.imageUrl())
        title.text = ad.title()
        subText.text = ad.subText()
        adMarkText.text = ad.adMarkText()

        // The mark image is replaced only when the ad supplies a bitmap; otherwise the view keeps
        // its current content.
        ad.adMarkBitmap()?.let { adMarkImage.setImageBitmap(it) }
        adMarkGroup.setOnClickListener { v -> onAdMarkClick(callback, ad, v) }
        // The ad-mark group's own click listener takes taps on it, so only taps elsewhere in the
        // row reach this one.
        rootView.setOnClickListener { v -> onAdClick(callback, ad, v) }
        AdTracker.trackImpression(rootView, ad.trackingInfo(), adLoggingExcludeView)
    }

    fun untrackImpression(ad: AdData) {
        AdTracker.untrackImpression(rootView, ad.trackingInfo())
    }

    private fun onAdMarkClick(callback: (AdItem) -> Unit, ad: AdData, @Suppress("UNUSED_PARAMETER") v: View) {
        callback(AdItem.UrlClick(ad.clickUrl()))
    }

    private fun onAdClick(callback: (AdItem) -> Unit, ad: AdData, @Suppress("UNUSED_PARAMETER") v: View) {
        callback(AdItem.AdClick(ad))
    }
}
