/*
 * Shows one ad as an image-only list row: it loads the ad picture, adds an ad-choices mark when
 * the ad has a mark bitmap, sends taps to the caller's callback as AdItem events, and registers
 * the row with AdTracker. bind and unbind go in pairs for each ad, and unbind needs the same ad so
 * its tracking info matches.
 */
package ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.carousel.AdChoicesView
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import news.omsdk.AdTracker

class AdImageViewHolder constructor(
    private val view: View
) : RecyclerView.ViewHolder(view) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(2131493088, parent, false))

    private val thumbnail: NewsImageView = view.findViewById(R.id.thumbnail)
    private val iMarkContainer: ViewGroup = view.findViewById(R.id.i_mark)

    fun bind(ad: AdData, callback: (AdItem) -> Unit, adLoggingExcludeView: View?) {
        thumbnail.loadImage(ad.imageUrl())
        // Recycled holders may still hold the previous ad's mark, so the container is cleared and
        // hidden first and shown again only when this ad has a mark bitmap.
        iMarkContainer.removeAllViews()
        iMarkContainer.visibility = View.GONE
        ad.adMarkBitmap()?.let {
            iMarkContainer.visibility = View.VISIBLE
            val adChoicesView = AdChoicesView(view.context, ad.adMarkText(), ad.adMarkUrl()) {
                callback.invoke(AdItem.AdIdClicked(ad.adMarkUrl()))
            }
            // Takes night mode from the app context at bind time.
            adChoicesView.setDarkTheme(AppContextHolder.contextIsNightMode())
            iMarkContainer.removeAllViews()
            iMarkContainer.addView(adChoicesView)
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
