package app.ad

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.domain.Ad2

/** Loads the ad shown in the top panel of the home screen. */
interface TopPanelAdLoader {
    fun loadTopPanelAd(adUnitId: String): Single<Ad2>
}
