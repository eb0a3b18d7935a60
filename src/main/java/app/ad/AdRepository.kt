package app.ad

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.domain.Ad2

/** Where the top panel's ad comes from (the ad manager by default). */
interface AdRepository {
    /** Emits the ad loaded for [adUnitId], or an error when none could be loaded. */
    fun loadTopPanelAd(adUnitId: String): Single<Ad2>
}
