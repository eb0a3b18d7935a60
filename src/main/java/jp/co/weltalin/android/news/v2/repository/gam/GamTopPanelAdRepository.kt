package jp.co.weltalin.android.news.v2.repository.gam

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.ad.AdRepository
import appcontext.AppContextHolder
import c3.b
import c3.d
import c3.l
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.domain.Ad2

class GamTopPanelAdRepository(private val context: Context = AppContextHolder.getApplicationContext()) : AdRepository {
    /**
     * Emits one Ad2 when the ad loads; if loading fails, it errors with a Throwable instead.
     */
    override fun loadTopPanelAd(adUnitId: String): Single<Ad2> {
        return Single.e { emitter ->
            createAdLoaderBuilder(context, adUnitId)
                .c { emitter.onSuccess(Ad2.from(it)) }
                .e(
                    object : b() {
                        override fun onAdFailedToLoad(adError: l) {
                            // Only adError's string form reaches the caller, inside the message,
                            // never the l object itself.
                            emitter.tryOnError(Throwable("onAdFailedToLoad { adError : $adError }"))
                        }
                    }
                ).a().b(d3.a.a().d())
        }
    }

    companion object {
        /**
         * loadTopPanelAd builds every request through this.
         */
        @VisibleForTesting
        internal fun createAdLoaderBuilder(context: Context, adUnitId: String): d.a = d.a(context, adUnitId)
    }
}
