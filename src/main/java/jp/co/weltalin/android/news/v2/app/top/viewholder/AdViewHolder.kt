/*
 * Displays one display ad as a RecyclerView row: it inflates the ad layout, loads the ad image
 * into the thumbnail and, when the ad has an i-mark image, puts a themed ad-choices view in the
 * i-mark container. Taps on the row or on the opt-out control become AdEvent values handed to the
 * callback given to bind, so the owner decides what happens. bind also registers the row with
 * AdTracker for impressions, and setAdLoggingExcludeView unregisters it for the same ad's native
 * data.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.carousel.AdChoicesView
import news.omsdk.AdTracker
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.domain.TimelineAd
import appcontext.AppContextHolder

class AdViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val thumbnail = view.findViewById<NewsImageView>(R.id.thumbnail)
    private val iMark = view.findViewById<ViewGroup>(R.id.i_mark)

    /**
     * Inflates without attaching to the parent (false), because RecyclerView adds the row view
     * itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        inflater.inflate(
            R.layout.list_item_display_ad,
            parent,
            false
        )
    )

    fun bind(ad: TimelineAd, callback: (AdEvent) -> Unit, adLoggingExcludeView: View?) {
        thumbnail.loadImage(ad.imageData)

        // The i-mark (ad choices) is only shown when the ad provides an i-mark image
        if (ad.getImarkImage() != null) {
            iMark.visibility = View.VISIBLE
            val adChoicesView = AdChoicesView(
                view.context,
                ad.imarkText,
                ad.optoutUrl
            ) {
                onOptOutClick(callback, ad, it)
            }
            adChoicesView.setDarkTheme(AppContextHolder.isDarkTheme())
            // Holders are recycled, so the previous ad's view is cleared first; otherwise choices
            // views would stack up.
            iMark.removeAllViews()
            iMark.addView(adChoicesView)
        } else {
            // Clearing here as well keeps a recycled row from still showing the previous ad's
            // choices view.
            iMark.removeAllViews()
            iMark.visibility = View.GONE
        }

        // Replaces any listener from an earlier bind, so a tap always reports the ad bound most
        // recently.
        view.setOnClickListener { onAdClick(callback, ad, it) }
        AdTracker.trackImpression(view, ad.nativeAdData, adLoggingExcludeView)
    }

    /**
     * Reports the ad's own opt-out URL.
     */
    private fun onOptOutClick(callback: (AdEvent) -> Unit, ad: TimelineAd, optionUrl: String) {
        callback.invoke(AdEvent.OptOutClick(ad.optoutUrl))
    }

    private fun onAdClick(callback: (AdEvent) -> Unit, ad: TimelineAd, view: View) {
        callback.invoke(AdEvent.AdClick(ad))
    }

    /**
     * Undoes the trackImpression call from bind for this row view and the given ad's native data.
     */
    fun setAdLoggingExcludeView(ad: TimelineAd) {
        AdTracker.untrackImpression(view, ad.nativeAdData)
    }
}
