package jp.co.weltalin.gyao.foundation.player.model

import android.content.Context
import com.google.ads.interactivemedia.pal.NonceManager
import jp.co.weltalin.gyao.foundation.value.Vast

/**
 * A VAST ad requested with a PAL nonce; the nonce's manager stays with the ad for the playback.
 */
class PalVastAd(
    context: Context,
    val nonceManager: NonceManager,
    vastAd: Vast.Ad,
    currentBitrate: Int,
    maxBitrate: Int
) : VastAd(context, vastAd, currentBitrate, maxBitrate)
