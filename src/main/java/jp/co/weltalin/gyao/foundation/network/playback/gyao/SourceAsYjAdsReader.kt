/*
 * Exposes ContentQuery.AsYjAds.invoke as a function object, letting the source's AsYjAds variant
 * be read from a ResponseReader without a separate lambda.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object SourceAsYjAdsReader :
    (ResponseReader) -> ContentQuery.AsYjAds {
    override fun invoke(reader: ResponseReader): ContentQuery.AsYjAds =
        ContentQuery.AsYjAds.invoke(reader)
}
