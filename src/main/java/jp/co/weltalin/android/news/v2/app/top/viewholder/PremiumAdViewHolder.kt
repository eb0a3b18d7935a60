/*
 * Binds a premium panel ad row. bind sets the thumbnail, shows or hides an i-mark view, and sets a
 * row click listener, and both kinds of tap reach the caller's callback as TopAction values.
 * Unlike the display video holder, this one has no impression tracking, no click report and no
 * detach step.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.carousel.AdChoicesView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.v2.domain.Ad2
import appcontext.AppContextHolder

class PremiumAdViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val thumbnail: NewsImageView = view.findViewById(R.id.thumbnail)
    private val iMark: ViewGroup = view.findViewById(R.id.i_mark)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.item_timeline_panel_ad, parent, false))

    fun bind(premiumAd: Ad2.PremiumAd, callback: (Any) -> Unit) {
        thumbnail.setImageData(premiumAd.imageData)

        // i-markをタップした場合
        if (premiumAd.iMarkImage != null) {
            iMark.visibility = View.VISIBLE

            val iMarkView = AdChoicesView(itemView.context, premiumAd.iMarkText, premiumAd.iMarkOptoutUrl) {
                onIMarkClick(callback, premiumAd, it)
            }
            iMarkView.setDarkTheme(AppContextHolder.isDarkTheme())

            // Old children are removed first so a recycled holder shows only the i-mark of the ad
            // being bound.
            iMark.removeAllViews()
            iMark.addView(iMarkView)
        } else {
            iMark.removeAllViews()
            iMark.visibility = View.GONE
        }

        // 広告領域をタップした場合
        itemView.setOnClickListener { onAdClick(callback, premiumAd, it) }
    }

    /**
     * The String from AdChoicesView is unused; the opt-out URL is read from premiumAd.
     */
    private fun onIMarkClick(callback: (Any) -> Unit, premiumAd: Ad2.PremiumAd, v: String) {
        callback.invoke(TopAction.OpenOptoutAction(premiumAd.iMarkOptoutUrl))
    }

    private fun onAdClick(callback: (Any) -> Unit, premiumAd: Ad2.PremiumAd, v: View) {
        callback.invoke(TopAction.OpenLpAction(premiumAd.lpUrl))
    }
}
