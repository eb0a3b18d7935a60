package jp.co.weltalin.gyao.foundation.ad

import android.content.Context
import android.widget.FrameLayout
import com.google.ads.interactivemedia.v3.api.AdsLoader

/**
 * The view the IMA SDK draws its ad UI in. It keeps the loader that requested the ads so that
 * reset() can release it once the ads are over.
 */
class AdContainer(context: Context) : FrameLayout(context) {
    private var adsLoader: AdsLoader? = null

    fun setAdsLoader(adsLoader: AdsLoader) {
        this.adsLoader = adsLoader
    }

    /** Releases the loader and clears the SDK's views. */
    fun reset() {
        adsLoader?.release()
        adsLoader = null
        removeAllViews()
    }
}
