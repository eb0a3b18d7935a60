/*
 * Supplies loaders with a shared step that fetches the child VAST behind each wrapper ad,
 * following nested wrappers up to a depth limit, and folds every child into its parent.
 */
package jp.co.weltalin.gyao.foundation.ad

import android.text.TextUtils
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import jp.co.weltalin.gyao.foundation.value.Vast

internal abstract class VastWrapperResolver {
    abstract fun loadVast(): Maybe<AdSource>

    fun mergeWrappedVast(
        parentVast: Vast,
        getVastByUrl: (String) -> Single<Vast>,
        depth: Int = MAX_VAST_WRAPPER_DEPTH,
    ): Single<Vast> {
        return Single.just(parentVast).flatMap { vast ->
            Observable
                .fromIterable(vast.adList)
                .flatMap { ad ->
                    val adTagUri = ad.adTagUri
                    // When depth is 0, no ad is fetched. With the default of 4, fetches reach four
                    // levels below the first VAST: 4, 3, 2, 1, and stop at 0.
                    if (!TextUtils.isEmpty(adTagUri) && depth > 0) {
                        getVastByUrl(adTagUri)
                            .flatMap {
                                mergeWrappedVast(it, getVastByUrl, depth - 1)
                            }
                            .map {
                                Vast.appendWrapperBeacon(it, ad)
                            }
                            .toObservable()
                    } else {
                        Observable.empty()
                    }
                }
                .reduce(vast) { mergedVast: Vast, wrappedVast: Vast ->
                    // ラッパーから取得した子VASTを親VASTにマージする
                    Vast.merge(mergedVast, wrappedVast)
                }
        }
    }

    companion object {
        private const val MAX_VAST_WRAPPER_DEPTH = 4
    }
}
