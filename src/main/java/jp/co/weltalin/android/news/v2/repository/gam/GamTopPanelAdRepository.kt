/*
 * Wraps a Google Mobile Ads native ad load in an RxJava Single. Each subscription builds an
 * AdLoader for the given ad unit, sends an empty PublisherAdRequest and waits for SDK callbacks. A
 * unified native ad is mapped to Ad2 and emitted as success, while a failure code becomes an
 * error.
 */
package jp.co.weltalin.android.news.v2.repository.gam

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.ad.AdRepository
import appcontext.AppContextHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.domain.Ad2

class GamTopPanelAdRepository(private val context: Context = AppContextHolder.getApplicationContext()) : AdRepository {
    override fun loadTopPanelAd(adUnitId: String): Single<Ad2> {
        return Single.create { emitter ->
            createAdLoaderBuilder(context, adUnitId)
                .forUnifiedNativeAd { emitter.onSuccess(Ad2.from(it)) }
                .withAdListener(
                    object : AdListener() {
                        // tryOnError drops an error that arrives after the Single has already
                        // succeeded or been disposed, instead of passing it to RxJava's global
                        // error handler.
                        override fun onAdFailedToLoad(adError: Int) {
                            // Only adError's string form reaches the caller, inside the message.
                            emitter.tryOnError(Throwable("onAdFailedToLoad { adError : $adError }"))
                        }
                    }
                ).build().loadAd(PublisherAdRequest.Builder().build())
        }
    }

    companion object {
        @VisibleForTesting
        internal fun createAdLoaderBuilder(context: Context, adUnitId: String): AdLoader.Builder = AdLoader.Builder(context, adUnitId)
    }
}
