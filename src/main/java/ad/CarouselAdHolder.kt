/*
 * Binds a carousel ad into a RecyclerView row. Each bind builds a new AuctionCarouselView for the
 * ad's content, styles it with a fixed CarouselData config and swaps it into the frame. Carousel
 * events become AdItem values passed to the caller's callback. Impression tracking against the
 * row's root view is started and stopped separately from binding.
 */
package ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ads.carousel.AuctionCarouselView
import ads.carousel.CarouselData
import ads.carousel.CarouselListener
import error.ErrorInfo
import theme.color
import theme.isDarkMode
import news.omsdk.AdTracker

internal class CarouselAdHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    // Inflates the carousel ad item layout
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(2131492959, parent, false))

    // R.id.carousel_view
    private val carousel: FrameLayout = rootView.findViewById(2131296537)
    /**
     * Holds the last carousel built by bind, or null before the first bind. trackImpression uses
     * it to refresh cards.
     */
    private var adView: AuctionCarouselView? = null

    private inner class CarouselAdListener(private val callback: (AdItem) -> Unit) : CarouselListener {
        override fun onLoaded(adView: AuctionCarouselView) {}
        /**
         * On a carousel error the frame is emptied, leaving the row blank, and nothing reaches the
         * callback.
         */
        override fun onError(adView: AuctionCarouselView, info: ErrorInfo) {
            carousel.removeAllViews()
        }

        /**
         * A null URL is passed on as an empty string, both here and for item errors.
         */
        override fun onClick(adView: AuctionCarouselView, url: String?) {
            callback(AdItem.UrlClick(url ?: ""))
        }

        override fun onItemError(adView: AuctionCarouselView, index: Int, url: String?) {
            callback(AdItem.LoadError(url ?: ""))
        }
    }

    fun bind(ad: AdData, callback: (AdItem) -> Unit) {
        val context = carousel.context
        val adContent = ad.adContent()
        val cardListener = createListener(callback)

        adView = AuctionCarouselView(context, adContent, cardListener).also { adView ->
            adView.buildLayout(buildAdConfig(isDarkMode()))
            carousel.removeAllViews()
            carousel.addView(
                adView,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * If called before bind, the impression is still recorded, but the card refresh is skipped
     * because adView is null.
     */
    fun trackImpression(ad: AdData, adLoggingExcludeView: View?) {
        AdTracker.trackImpression(rootView, ad.trackingInfo(), adLoggingExcludeView)
        adView?.refreshCards()
    }

    fun untrackImpression(ad: AdData) {
        AdTracker.untrackImpression(rootView, ad.trackingInfo())
    }

    private fun createListener(callback: (AdItem) -> Unit) = CarouselAdListener(callback)

    /**
     * Only the dark-mode flag varies between calls, and the colors are read from resources each
     * time.
     */
    private fun buildAdConfig(isDarkmode: Boolean) = CarouselData(
        color(2131099721),
        8,
        8,
        1,
        color(2131100401),
        0,
        17,
        20,
        color(2131100182),
        color(2131100359),
        10,
        color(2131100379),
        isDarkmode,
        null
    )
}
