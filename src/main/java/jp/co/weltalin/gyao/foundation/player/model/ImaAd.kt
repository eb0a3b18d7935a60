package jp.co.weltalin.gyao.foundation.player.model

import com.google.ads.interactivemedia.v3.api.AdsManager
import jp.co.weltalin.gyao.foundation.ad.AdContainer
import jp.co.weltalin.gyao.foundation.player.AdTracker

/**
 * Ads loaded by the IMA SDK: its manager, the player the SDK plays them on and the view it draws
 * its ad UI in.
 */
data class ImaAd(
    val adsManager: AdsManager,
    val videoAdPlayer: AdTracker,
    val containerView: AdContainer
) : Ad()
