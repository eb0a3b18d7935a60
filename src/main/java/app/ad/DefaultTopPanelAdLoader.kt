/*
 * Loads the top panel ad for an ad unit by delegating to an AdRepository, by default the GAM one,
 * and returning its Single unchanged.
 */
package app.ad

import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.domain.Ad2
import jp.co.weltalin.android.news.v2.repository.gam.GamTopPanelAdRepository

@StabilityInferred(parameters = 0)
class DefaultTopPanelAdLoader(
    private val repository: AdRepository = GamTopPanelAdRepository()
) : TopPanelAdLoader {
    override fun loadTopPanelAd(adUnitId: String): Single<Ad2> {
        return repository.loadTopPanelAd(adUnitId)
    }

}
