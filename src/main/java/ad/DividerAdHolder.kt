/*
 * Fills a list row with one ad's image, texts and ad mark, and shows either a full-width divider
 * or an inset one. Taps on the ad mark report the ad's click URL, and taps elsewhere on the row
 * report the ad itself, both through the callback given to bind. Binding also starts impression
 * tracking on the root view, which untrackImpression ends for the same ad.
 */
package ad

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.R
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.app.view.NewsImageView
import news.omsdk.AdTracker

internal class DividerAdHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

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
    // R.id.divider_full
    private val dividerFull: View = rootView.findViewById(2131296976)
    // R.id.divider_inset
    private val dividerInset: View = rootView.findViewById(2131296977)
    // R.id.title_top_space
    private val titleTopSpace: View = rootView.findViewById(2131297771)

    fun bind(ad: AdData, callback: (AdItem) -> Unit, insetDivider: Boolean, adLoggingExcludeView: View?) {
        image.setImageUrl(ad.imageUrl())
        title.text = ad.title()
        subText.text = ad.subText()
        adMarkText.text = ad.adMarkText()
        // The mark image is replaced only when a bitmap exists; otherwise it keeps its current
        // content.
        ad.adMarkBitmap()?.let { adMarkImage.setImageBitmap(it) }
        // When insetDivider is true, the top space and full divider are hidden and the inset
        // divider is shown. When it is false, the reverse happens, so exactly one divider is
        // visible.
        titleTopSpace.visibility = if (insetDivider) View.GONE else View.VISIBLE
        dividerFull.visibility = if (insetDivider) View.GONE else View.VISIBLE
        dividerInset.visibility = if (insetDivider) View.VISIBLE else View.GONE
        // Both listeners are reassigned on every bind, so taps report the ad bound most recently.
        adMarkGroup.setOnClickListener { v -> onAdMarkClick(callback, ad, v) }
        rootView.setOnClickListener { v -> onAdClick(callback, ad, v) }
        AdTracker.trackImpression(rootView, ad.trackingInfo(), adLoggingExcludeView)
    }

    fun untrackImpression(ad : AdData) {
        AdTracker.untrackImpression(rootView, ad.trackingInfo())
    }

    private fun onAdMarkClick(callback: (AdItem) -> Unit, ad: AdData, @Suppress("UNUSED_PARAMETER") v: View) {
        callback(AdItem.UrlClick(ad.clickUrl()))
    }

    private fun onAdClick(callback: (AdItem) -> Unit, ad: AdData, @Suppress("UNUSED_PARAMETER") v: View) {
        callback(AdItem.AdClick(ad))
    }

    companion object {
        // Layout resource this holder is inflated from
        val layoutId: Int = 2131493087
    }
}
