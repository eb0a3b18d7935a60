/*
 * Binds a display video ad into a timeline row. attach loads the video into the player and sends
 * player taps, row taps and i-mark taps to the caller's callback as TopAction values. It then
 * starts impression tracking on the row. detach releases the player and stops tracking for the
 * same ad data, so each attach should be paired with a detach before the holder is rebound.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import ads.carousel.AdChoicesView
import ads.carousel.OmSdkUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.view.AdPlayerView
import jp.co.weltalin.android.news.v2.domain.Ad2
import news.omsdk.AdTracker
import appcontext.AppContextHolder

class DisplayVideoAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val playerView: AdPlayerView = view.findViewById(R.id.player)
    private val iMarkContainer: ViewGroup = view.findViewById(R.id.i_mark)

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.item_timeline_display_video_ad, parent, false))

    /**
     * 動画広告をビューに紐付ける
     * @param adData 動画広告データ
     * @param videoRetainKey ビデオ保持用キー
     * @param adLoggingExcludeView 広告ログ計測から除外するView
     * @param callback [TopAction]のコールバック
     */
    fun attach(
        adData: Ad2.DisplayAd,
        videoRetainKey: String,
        adLoggingExcludeView: View?,
        callback: (Any) -> Unit
    ) {
        playerView.loadVideo(adData.nativeAdData, videoRetainKey)
        playerView.onTappedPlayerCallback = callback
        // A detail tap opens the landing page just as a row tap does, but it does not send the
        // video click report that onAdClick sends.
        playerView.onTappedDetailCallback = { callback.invoke(TopAction.OpenLpAction(adData.lpUrl)) }
        // 広告領域をタップした場合
        itemView.setOnClickListener { onAdClick(adData, callback, it) }

        // i-markをタップした場合
        if (adData.iMarkImage != null) {
            iMarkContainer.visibility = View.VISIBLE

            val iMarkView = AdChoicesView(itemView.context, adData.iMarkText, adData.iMarkOptoutUrl) {
                onIMarkClick(callback, adData, it)
            }
            iMarkView.setDarkTheme(AppContextHolder.isDarkTheme())

            // Clearing the container first stops a recycled holder from stacking the i-mark view
            // of an earlier bind under the new one.
            iMarkContainer.removeAllViews()
            iMarkContainer.addView(iMarkView)
        } else {
            // With no i-mark image, the container is hidden and emptied so an earlier ad's i-mark
            // does not stay visible or clickable.
            iMarkContainer.visibility = View.GONE
            iMarkContainer.removeAllViews()
        }
        // Tracking starts last, after the row's views and listeners are in place;
        // adLoggingExcludeView is passed through as given, null included.
        AdTracker.trackImpression(itemView, adData.nativeAdData, adLoggingExcludeView)
    }

    fun detach(ad: Ad2.DisplayAd) {
        playerView.releasePlayer()
        AdTracker.untrackImpression(itemView, ad.nativeAdData)
    }

    private fun onAdClick(adData: Ad2.DisplayAd, callback: (Any) -> Unit, v: View) {
        // The click is reported through OmSdkUtil before the landing page URL is handed to the
        // caller.
        OmSdkUtil.sendVideoClick(adData.nativeAdData)
        callback.invoke(TopAction.OpenLpAction(adData.lpUrl))
    }

    /**
     * The String passed by AdChoicesView is ignored; the opt-out URL comes from the ad data
     * instead.
     */
    private fun onIMarkClick(callback: (Any) -> Unit, adData: Ad2.DisplayAd, v: String) {
        callback.invoke(TopAction.OpenOptoutAction(adData.iMarkOptoutUrl))
    }
}
