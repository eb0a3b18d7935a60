/*
 * Pairs a loaded AdBannerView with an optional view to exclude from its logging, and builds that
 * view's friendly obstruction.
 */
package ad

import ads.carousel.AdBannerView
import android.view.View
import app.ads.FriendlyObstruction2
import jp.co.weltalin.android.ads.sharedlib.omsdk.YJFriendlyObstructionType

/**
 * アドビューのロギングに使う情報を保持、生成するクラス
 */
class AdTrackingInfo(
    private val adView: AdBannerView,
    private val adLoggingExcludeView: View? = null
) {
    /**
     * Returns null without an exclude view; each call builds a new obstruction object.
     */
    fun getFriendlyObstruction(): FriendlyObstruction2? {
        return adLoggingExcludeView?.let {
            FriendlyObstruction2(
                it,
                YJFriendlyObstructionType.NOT_VISIBLE,
                "obstructionView"
            )
        }
    }

    fun getAdView(): AdBannerView {
        return adView
    }
}
