/*
 * Hosts a native ad inside a frame container row. Each bindNativeAd inflates a new ad view,
 * registers its asset views, fills them from the ad data, and then swaps it into the container.
 * The advertiser is shown first if present. The store field then decides whether the
 * call-to-action and icon appear, with the headline capped at two lines, or whether the advertiser
 * setting is kept.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameContainerBinding
import app.binding.NativeAdBinding
import jp.co.weltalin.android.news.v2.domain.Ad2

class NativeAdViewHolder : RecyclerView.ViewHolder {

    private lateinit var layoutInflater: LayoutInflater
    private val binding: FrameContainerBinding
    /**
     * The binding's content group; after each bind it holds only the new ad view.
     */
    private val adContentParent: ViewGroup

    constructor(binding: FrameContainerBinding) : super(binding.root) {
        this.binding = binding
        this.adContentParent = binding.content
    }

    /**
     * Inflates the container without attaching it to parent, which is left to the RecyclerView,
     * and keeps the inflater for bindNativeAd.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(FrameContainerBinding.inflate(inflater, parent, false)) {
        this.layoutInflater = inflater
    }

    /**
     * The ad layout is inflated with no parent, which the lint suppression covers, because it is
     * attached to the container only at the end.
     */
    @SuppressLint("InflateParams")
    fun bindNativeAd(data: Ad2.NativeAdItem) {
        val nativeAd = data.nativeAdData

        val adViewBinding = NativeAdBinding.inflate(layoutInflater)
        adViewBinding.run {
            val adView = root

            // Registers each asset's child view on the ad view; later steps reach the views
            // through these properties, not through the binding.
            adView.mediaView = mediaView
            adView.headlineView = headline
            adView.callToActionView = callToAction
            adView.iconView = iconView
            adView.advertiserView = advertiser

            (adView.headlineView as? TextView)?.apply {
                text = nativeAd.headline
            }

            val mediaContent = nativeAd.mediaContent
            // Media is set only when content exists; otherwise the new media view stays as laid
            // out.
            mediaContent?.let {
                adView.mediaView?.setMediaContent(it)
            }

            // Presence is tested on the raw advertiser field, but the shown text comes from
            // data.advertiser().
            nativeAd.advertiser?.also {
                adView.advertiserView?.visibility = View.VISIBLE
                (adView.advertiserView as TextView).text = data.advertiser()
            } ?: run {
                adView.advertiserView?.visibility = View.GONE
            }

            // When the store is non-null, the headline is capped at two lines and the advertiser is
            // hidden, even if it was shown just above. Otherwise the call-to-action and icon are
            // both hidden.
            nativeAd.store?.also {
                (adView.headlineView as? TextView)?.apply {
                    maxLines = 2
                }
                adView.advertiserView?.visibility = View.GONE

                nativeAd.callToAction?.also {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as? Button)?.text = data.callToAction()
                } ?: run {
                    adView.callToActionView?.visibility = View.GONE
                }

                // The icon stays hidden unless it can be shown in an ImageView
                nativeAd.icon?.let {
                    adView.iconView?.visibility = View.VISIBLE
                    (adView.iconView as? ImageView)?.let { iconImage ->
                        iconImage.setImageDrawable(nativeAd.icon?.drawable)
                    }
                } ?: run {
                    adView.iconView?.visibility = View.GONE
                }
            } ?: run {
                // Without a store, the advertiser visibility decided above stays as it was.
                adView.callToActionView?.visibility = View.GONE
                adView.iconView?.visibility = View.GONE
            }

            adView.setNativeAd(data.nativeAdData)

            // Clearing first drops the ad view from an earlier bind, so a recycled holder never
            // shows two ads.
            adContentParent.removeAllViews()
            adContentParent.addView(adView)
        }
    }
}
