/*
 * Exposes ContentQuery.Delivery.invoke as a function object, so the video's delivery object can be
 * read from its own ResponseReader without a lambda.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object VideoDeliveryReader :
    (ResponseReader) -> ContentQuery.Delivery {
    override fun invoke(reader: ResponseReader): ContentQuery.Delivery =
        ContentQuery.Delivery.invoke(reader)
}
